package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.CharacteristicType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.log.AppLogger;
import com.ralbevel.support.utils.ByteUtils;

/**
 * @Description 获取固件版本编号
 */
public class FirmwareVersionCommand extends BaseCommand {
    private byte[] data;

    public FirmwareVersionCommand(OrderCallback callback) {
        super(CharacteristicType.WRITE, OrderType.getFirmwareVersion, callback, 3);
        data = new byte[2];
        data[0] = (byte) 0x16;
        data[1] = (byte) 0x6;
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
        int major = ByteUtils.byteToInt(value[1]);
        int minor = ByteUtils.byteToInt(value[2]);
        int revision = ByteUtils.byteToInt(value[3]);
        DeviceManager.firmwareVersion = String.format("%s.%s.%s", major, minor, revision);
        DeviceManager.getInstance().notifyCommandFinished();
        appState.sendCommand(commandData);
        DeviceManager.getInstance().setAppState(appState);
    }
}
