package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.util.AppLogger;
import com.ralbevel.support.parser.ByteUtils;

/**
 * @Description 0xB2 写设置：与 TimeFormatCommand 同一帧格式（第 3 字节为数据长度），数据为给出的各字节
 */
public class ValueWriteCommand extends BaseCommand {

    private byte[] data;

    public ValueWriteCommand(OrderCallback callback, OrderType orderType, int... values) {
        super(OperationType.WRITE, orderType, callback, 3);
        data = new byte[3 + values.length];
        data[0] = (byte) 0xB2;
        data[1] = (byte) commandCode.getOrderCode();
        data[2] = (byte) values.length;
        for (int i = 0; i < values.length; i++) {
            data[3 + i] = (byte) values[i];
        }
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
        int result = ByteUtils.toUnsignedInt(value[3]);
        if (result != 0) return;
        AppLogger.info(commandCode.getOrderName() + "成功");
        super.result = 1;
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
