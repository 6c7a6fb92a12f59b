/*
 * Writes the clock format as a single payload byte behind the 0xB2 header and order code. It
 * succeeds only on a reply that echoes the code with byte 2 equal to 1 and byte 3 equal to 0.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.util.AppLogger;
import com.ralbevel.support.parser.ByteUtils;

/**
 * @Description 设置24小时/12小时制
 */
public class TimeFormatCommand extends BaseCommand {

    private byte[] data;

    public TimeFormatCommand(OrderCallback callback, int format) {
        super(OperationType.WRITE, OrderType.Z_WRITE_TIME_FORMAT, callback, 3);
        data = new byte[4];
        data[0] = (byte) 0xB2;
        data[1] = (byte) commandCode.getOrderCode();
        // Payload length byte: one value follows.
        data[2] = (byte) 0x01;
        data[3] = (byte) format;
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
        // A nonzero byte 3 ends handling without logging or reporting, so the caller gets no
        // result from this reply.
        if (result != 0) return;
        AppLogger.info(commandCode.getOrderName() + "成功");
        super.result = 1;
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
