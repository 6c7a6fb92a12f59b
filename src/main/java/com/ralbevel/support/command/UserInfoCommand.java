package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.CharacteristicType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.entity.UserInfo;
import com.ralbevel.support.log.AppLogger;
import com.ralbevel.support.utils.ByteUtils;

/**
 * @Description 写入用户信息
 */
public class UserInfoCommand extends BaseCommand {

    private byte[] data;

    public UserInfoCommand(OrderCallback callback, UserInfo userInfo) {
        super(CharacteristicType.WRITE_CHARACTER, OrderType.Z_WRITE_USER_INFO, callback, 3);
        data = new byte[10];
        data[0] = (byte) 0xB2;
        data[1] = (byte) CommandIdentifier.getCommandId();
        data[2] = (byte) 0x07;
        data[3] = (byte) (userInfo.weight);
        data[4] = (byte) (userInfo.height);
        data[5] = (byte) (userInfo.age);
        data[6] = (byte) (userInfo.birthdayMonth);
        data[7] = (byte) (userInfo.birthdayDay);
        data[8] = (byte) (userInfo.gender);
        data[9] = (byte) (userInfo.stepLength);
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        if (CommandIdentifier.getCommandId() != ByteUtils.byteToInt(value[1])) return;
        int type = ByteUtils.byteToInt(value[2]);
        if (1 != type) return;
        int result = ByteUtils.byteToInt(value[3]);
        if (result != 0) return;
        AppLogger.info(CommandIdentifier.getCommandName() + "成功");
        super.result = 1;
        DeviceManager.getInstance().notifyCommandFinished();
        appState.sendCommand(commandData);
        DeviceManager.getInstance().setAppState(appState);
    }
}
