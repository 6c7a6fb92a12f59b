/*
 * Sends the two-byte frame 0x23 plus the given unit value. It completes when a reply echoes the
 * order code in byte 1, calling pollTask, the callback and executeTask.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.parser.ByteUtils;
import com.ralbevel.support.util.AppLogger;

/**
 * @Description 设置单位类型
 */
public class SetUnitTypeCommand extends BaseCommand {
    private byte[] data;

    public SetUnitTypeCommand(OrderCallback band, int orderDataType) {
        super(OperationType.WRITE, OrderType.setUnitType, band, 3);
        this.data = new byte[2];
        data[0] = (byte) 0x23;
        // orderDataType is cast to a byte, so only its low 8 bits are sent; 258 would go out as 2.
        data[1] = (byte) orderDataType;
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        // A reply for another order leaves result unset, so timeoutTask can still fire.
        if (commandCode.getOrderCode() != ByteUtils.toUnsignedInt(value[1])) return;
        AppLogger.info(commandCode.getOrderName() + "成功");
        result = 1;
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
