package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.CharacteristicType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.log.AppLogger;
import com.ralbevel.support.utils.ByteUtils;

/**
 * @Description 设置上次显示界面
 */
public class LastScreenCommand extends BaseCommand {

    private byte[] data;

    public LastScreenCommand(OrderCallback callback, int lastScreen) {
        super(CharacteristicType.WRITE, OrderType.setLastScreen, callback, 3);
        data = new byte[2];
        data[0] = 0x27;
        data[1] = (byte) lastScreen;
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
