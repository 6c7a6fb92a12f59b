/*
 * Sends one fixed five-byte frame built in the constructor and treats the next reply passed to
 * handleResponse as success.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.util.AppLogger;

/**
 * @Description 设置手环震动
 */
public class SetShakeBandCommand extends BaseCommand {
    private byte[] data;

    public SetShakeBandCommand(OrderCallback band) {
        super(OperationType.WRITE, OrderType.setShakeBand, band, 3);
        this.data = new byte[5];
        data[0] = (byte) 0x17;
        data[1] = (byte) 0x02;
        data[2] = (byte) 0x01;
        data[3] = (byte) 0x0a;
        data[4] = (byte) 0x0a;
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        // No byte of value is checked, unlike the other commands here, so any reply routed to this
        // command completes it.
        AppLogger.info(commandCode.getOrderName() + "成功");
        result = 1;
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
