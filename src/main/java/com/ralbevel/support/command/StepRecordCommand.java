package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.CharacteristicType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.entity.StepRecord;
import com.ralbevel.support.log.AppLogger;
import com.ralbevel.support.utils.ByteUtils;
import com.ralbevel.support.utils.StepDataParser;

import java.util.ArrayList;

/**
 * @Description 读取所有计步数据
 */
public class StepRecordCommand extends BaseCommand {
    private byte[] data;
    private ArrayList<StepRecord> characteristics;
    private int count;

    public StepRecordCommand(OrderCallback callback) {
        super(CharacteristicType.WRITE, OrderType.getAllSteps, callback, 3);
        data = new byte[2];
        data[0] = (byte) 0x16;
        data[1] = (byte) 0x1;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        if (CommandIdentifier.getCommandId() != ByteUtils.byteToInt(value[0])) return;
        AppLogger.info(CommandIdentifier.getCommandName() + "成功");
        count = DeviceManager.getInstance().getRemainingCount();
        characteristics = DeviceManager.getInstance().getStepDataList();
        if (count > 0) {
            if (characteristics == null) characteristics = new ArrayList<>();
            characteristics.add(StepDataParser.parseStepRecord(value, 2));
            count--;
            DeviceManager.getInstance().setStepDataList(characteristics);
            DeviceManager.getInstance().setRemainingCount(count);
            if (count > 0) {
                AppLogger.debug("还有" + count + "条记步数据未同步");
                return;
            }
        }
        DeviceManager.getInstance().setRemainingCount(count);
        DeviceManager.getInstance().setStepDataList(characteristics);
        super.result = 1;
        DeviceManager.getInstance().notifyCommandFinished();
        appState.sendCommand(commandData);
        DeviceManager.getInstance().setAppState(appState);
    }
}
