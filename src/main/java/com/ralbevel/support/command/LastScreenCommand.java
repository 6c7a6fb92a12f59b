/*
 * Sends 0x27 with the screen value as one byte. A reply carrying this order's code in its second
 * byte counts as success, after which control goes back to DeviceManager.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.util.AppLogger;
import com.ralbevel.support.parser.ByteUtils;

/**
 * @Description 设置上次显示界面
 */
public class LastScreenCommand extends BaseCommand {

    private byte[] data;

    public LastScreenCommand(OrderCallback callback, int lastScreen) {
        super(OperationType.WRITE, OrderType.setLastScreen, callback, 3);
        data = new byte[2];
        data[0] = 0x27;
        // lastScreen is cast to a byte, so values outside 0 to 255 keep only their low 8 bits.
        data[1] = (byte) lastScreen;
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        // A reply with another code in value[1] is ignored, and result stays unset.
        if (commandCode.getOrderCode() != ByteUtils.toUnsignedInt(value[1])) return;
        AppLogger.info(commandCode.getOrderName() + "成功");
        super.result = 1;
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
