/*
 * Sends the two-byte frame 0x24 plus the given format value. It completes when a reply echoes the
 * order code in byte 1, keeping the format in DeviceManager and calling pollTask, the callback and
 * executeTask.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.parser.ByteUtils;
import com.ralbevel.support.util.AppLogger;

/**
 * @Description 设置时间格式
 */

public class SetTimeFormatCommand extends BaseCommand {
    private byte[] data;

    public SetTimeFormatCommand(OrderCallback band, int format) {
        super(OperationType.WRITE, OrderType.setTimeFormat, band, 3);
        this.data = new byte[2];
        data[0] = (byte) 0x24;
        // format is cast straight to a byte, so only its low 8 bits go out; 256 would be sent as
        // 0.
        data[1] = (byte) format;
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        // Replies for other orders are ignored, leaving the command to timeoutTask.
        if (commandCode.getOrderCode() != ByteUtils.toUnsignedInt(value[1])) return;
        AppLogger.info(commandCode.getOrderName() + "成功");
        result = 1;
        DeviceManager.getInstance().setTimeFormat(data[1]);
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
