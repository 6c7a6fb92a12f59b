/*
 * Fetches stored step summaries one reply at a time, using the remaining count that
 * BatteryStepCountCommand saved on DeviceManager. Each reply adds one parsed SummaryRecord to the
 * shared list and lowers the count. The command completes only once the count reaches zero.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.entity.SummaryRecord;
import com.ralbevel.support.util.AppLogger;
import com.ralbevel.support.parser.ByteUtils;
import com.ralbevel.support.parser.RecordParser;

import java.util.ArrayList;

/**
 * @Description 读取所有计步数据
 */
public class StepRecordCommand extends BaseCommand {
    private byte[] data;
    private ArrayList<SummaryRecord> characteristics;
    private int count;

    public StepRecordCommand(OrderCallback callback) {
        super(OperationType.WRITE, OrderType.getAllSteps, callback, 3);
        data = new byte[2];
        data[0] = (byte) 0x16;
        data[1] = (byte) 0x1;
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        if (commandCode.getOrderCode() != ByteUtils.toUnsignedInt(value[0])) return;
        AppLogger.info(commandCode.getOrderName() + "成功");
        // Count and list are reloaded from DeviceManager on every reply, so DeviceManager holds
        // the progress between replies.
        count = DeviceManager.getInstance().getRemainingCount();
        characteristics = DeviceManager.getInstance().getStepDataList();
        if (count > 0) {
            if (characteristics == null) characteristics = new ArrayList<>();
            characteristics.add(RecordParser.parseSummaryAt(value, 2));
            count--;
            DeviceManager.getInstance().setStepDataList(characteristics);
            DeviceManager.getInstance().setRemainingCount(count);
            // With 3 records pending, the first two replies return here without setting result,
            // and the third falls through to complete.
            if (count > 0) {
                AppLogger.debug("还有" + count + "条记步数据未同步");
                return;
            }
        }
        // Also reached when the count was already zero on arrival. In that case no record is
        // parsed, and the stored list, possibly null, is passed back unchanged.
        DeviceManager.getInstance().setRemainingCount(count);
        DeviceManager.getInstance().setStepDataList(characteristics);
        super.result = 1;
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
