/*
 * Builds the two-byte write request 0x25 plus one auto-light value. When the band answers with
 * this order's code in the second reply byte, it marks the command done and hands control back to
 * DeviceManager.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.util.AppLogger;
import com.ralbevel.support.parser.ByteUtils;

/**
 * @Description 自动亮屏
 */
public class AutoLightCommand extends BaseCommand {

    private byte[] data;

    public AutoLightCommand(OrderCallback callback, int autoLight) {
        super(OperationType.WRITE, OrderType.setAutoLigten, callback, 3);
        data = new byte[2];
        data[0] = 0x25;
        // The int is cast to a byte, so only its low 8 bits are sent; 256 would go out as 0.
        data[1] = (byte) autoLight;
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        if (commandCode.getOrderCode() != ByteUtils.toUnsignedInt(value[1])) return;
        AppLogger.info(commandCode.getOrderName() + "成功");
        super.result = 1;
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
