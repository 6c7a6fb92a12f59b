/*
 * Sends the two-byte frame 0x16 plus the order code. It completes when a reply echoes that code in
 * byte 1, then calls pollTask, reports response and calls executeTask, in that order.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.parser.ByteUtils;
import com.ralbevel.support.util.AppLogger;

/**
 * @Description 重置数据
 */

public class ResetDataCommand extends BaseCommand {
    private byte[] data;

    public ResetDataCommand(OrderCallback band) {
        super(OperationType.WRITE, OrderType.RESET_DATA, band, 3);
        this.data = new byte[2];
        data[0] = (byte) 0x16;
        data[1] = (byte) commandCode.getOrderCode();
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        // Replies for other orders are ignored, leaving result unset so timeoutTask can still
        // fire.
        if (commandCode.getOrderCode() != ByteUtils.toUnsignedInt(value[1])) return;
        AppLogger.info(commandCode.getOrderName() + "成功");
        result = 1;
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
