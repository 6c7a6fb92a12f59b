package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.CharacteristicType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.log.AppLogger;
import com.ralbevel.support.utils.ByteUtils;

/**
 * @Description 关闭手环
 */
public class CloseBandCommand extends BaseCommand {
    private byte[] data;

    public CloseBandCommand(OrderCallback callback) {
        super(CharacteristicType.WRITE, OrderType.CLOSE_BAND, callback, 3);
        data = new byte[2];
        data[0] = 0x16;
        data[1] = (byte) CommandIdentifier.getCommandId();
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
