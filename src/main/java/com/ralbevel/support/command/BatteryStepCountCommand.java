/*
 * Requests 0x16 0x00 and reads one reply that carries both a pending step-record count and the
 * battery level. Each is stored on the DeviceManager singleton before the queue moves on.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.util.AppLogger;
import com.ralbevel.support.parser.ByteUtils;

/**
 * @Description 获取电池电量，单日步数
 */
public class BatteryStepCountCommand extends BaseCommand {
    private byte[] data;

    public BatteryStepCountCommand(OrderCallback callback) {
        super(OperationType.WRITE, OrderType.getBatteryDailyStepCount, callback, 3);
        data = new byte[2];
        data[0] = (byte) 0x16;
        data[1] = (byte) 0;
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        // Unlike several sibling commands, this one checks the order code in the first reply byte.
        if (commandCode.getOrderCode() != ByteUtils.toUnsignedInt(value[0])) return;
        AppLogger.info(commandCode.getOrderName() + "成功");
        super.result = 1;
        // StepRecordCommand later reads and decrements this count, so it has to be stored here
        // before step records are fetched.
        int remainCount = ByteUtils.toUnsignedInt(value[1]);
        DeviceManager.getInstance().setRemainingCount(remainCount);
        AppLogger.debug("有" + remainCount + "条记步数据");

        DeviceManager.getInstance().refreshStepCount();

        // Byte 3 is read, so a reply shorter than four bytes throws; byte 2 is not used.
        int power = ByteUtils.toUnsignedInt(value[3]);
        DeviceManager.getInstance().setBatteryLevel(power);
        AppLogger.debug("电池电量：" + power);

        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
