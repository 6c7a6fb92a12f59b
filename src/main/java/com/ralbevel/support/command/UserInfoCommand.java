/*
 * Packs seven UserInfo fields, one byte each, after the 0xB2 header, the order code and a length
 * byte of 7. It completes on the same three-byte echo check the other Z_WRITE commands use.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.entity.UserInfo;
import com.ralbevel.support.util.AppLogger;
import com.ralbevel.support.parser.ByteUtils;

/**
 * @Description 写入用户信息
 */
public class UserInfoCommand extends BaseCommand {

    private byte[] data;

    public UserInfoCommand(OrderCallback callback, UserInfo userInfo) {
        super(OperationType.WRITE, OrderType.Z_WRITE_USER_INFO, callback, 3);
        data = new byte[10];
        data[0] = (byte) 0xB2;
        data[1] = (byte) commandCode.getOrderCode();
        data[2] = (byte) 0x07;
        // Each field is cast to a byte in this fixed order. Values above 255 keep only their low 8
        // bits, so a weight of 300 is sent as 44.
        data[3] = (byte) (userInfo.weight);
        data[4] = (byte) (userInfo.height);
        data[5] = (byte) (userInfo.age);
        data[6] = (byte) (userInfo.birthdayMonth);
        data[7] = (byte) (userInfo.birthdayDay);
        data[8] = (byte) (userInfo.gender);
        data[9] = (byte) (userInfo.stepLength);
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        if (commandCode.getOrderCode() != ByteUtils.toUnsignedInt(value[1])) return;
        int type = ByteUtils.toUnsignedInt(value[2]);
        if (1 != type) return;
        // Byte 3 must be 0 for success; any other value leaves result unset.
        int result = ByteUtils.toUnsignedInt(value[3]);
        if (result != 0) return;
        AppLogger.info(commandCode.getOrderName() + "成功");
        super.result = 1;
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
