package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.CharacteristicType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.log.AppLogger;
import com.ralbevel.support.utils.ByteUtils;

/**
 * @Description 设置心率测量周期
 */
public class HeartRateIntervalCommand extends BaseCommand {

    private byte[] data;

    public HeartRateIntervalCommand(OrderCallback callback, int interval) {
        super(CharacteristicType.WRITE, OrderType.setHeartRateInterval, callback, 3);
        int heartRateInterval = interval;
        if (DeviceManager.bandType != BandType.H701) heartRateInterval = (interval) * 10;
        data = new byte[4];
        data[0] = 0x16;
        data[1] = 0x17;
        data[2] = (byte) heartRateInterval;
        data[3] = 0;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        if (CommandIdentifier.getCommandId() != ByteUtils.byteToInt(value[1])) return;
        AppLogger.info(CommandIdentifier.getCommandName() + "成功");
        super.result = 1;
        DeviceManager.getInstance().notifyCommandFinished();
        appState.sendCommand(commandData);
        DeviceManager.getInstance().setAppState(appState);
    }
}
