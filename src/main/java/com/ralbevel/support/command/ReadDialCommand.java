package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.parser.ByteUtils;
import com.ralbevel.support.util.AppLogger;

/**
 * @Description 读当前表盘（0xB0 读）：应答 0xB0、指令码、长度 1、表盘编号
 */
public class ReadDialCommand extends BaseCommand {
    private final byte[] data;

    public ReadDialCommand(OrderCallback callback) {
        super(OperationType.WRITE, OrderType.Z_READ_DIAL, callback, 3);
        data = new byte[]{(byte) 0xB0, (byte) commandCode.getOrderCode()};
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        if (commandCode.getOrderCode() != ByteUtils.toUnsignedInt(value[1])) return;
        if (1 != ByteUtils.toUnsignedInt(value[2])) return;
        DeviceManager.getInstance().setDial(ByteUtils.toUnsignedInt(value[3]));
        AppLogger.info(commandCode.getOrderName() + "成功");
        result = 1;
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
