package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.CharacteristicType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.log.AppLogger;
import com.ralbevel.support.utils.ByteUtils;

/**
 * @Description 获取电池电量，单日步数
 */
public class BatteryStepCountCommand extends BaseCommand {
    private byte[] data;

    public BatteryStepCountCommand(OrderCallback callback) {
        super(CharacteristicType.WRITE, OrderType.getBatteryDailyStepCount, callback, 3);
        data = new byte[2];
        data[0] = (byte) 0x16;
        data[1] = (byte) 0;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        if (CommandIdentifier.getCommandId() != ByteUtils.byteToInt(value[0])) return;
        AppLogger.info(CommandIdentifier.getCommandName() + "成功");
        super.result = 1;
        int remainCount = ByteUtils.byteToInt(value[1]);
        DeviceManager.getInstance().setRemainingCount(remainCount);
        AppLogger.debug("有" + remainCount + "条记步数据");

        DeviceManager.getInstance().refreshStepCount();

        int power = ByteUtils.byteToInt(value[3]);
        DeviceManager.getInstance().setBatteryLevel(power);
        AppLogger.debug("电池电量：" + power);

        DeviceManager.getInstance().notifyCommandFinished();
        appState.sendCommand(commandData);
        DeviceManager.getInstance().setAppState(appState);
    }
}
