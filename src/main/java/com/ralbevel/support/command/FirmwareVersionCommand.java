/*
 * Requests 0x16 0x06 and turns the three bytes after the echoed order code into a dotted version
 * string kept in the static DeviceManager.firmwareVersion.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.util.AppLogger;
import com.ralbevel.support.parser.ByteUtils;

/**
 * @Description 获取固件版本编号
 */
public class FirmwareVersionCommand extends BaseCommand {
    private byte[] data;

    public FirmwareVersionCommand(OrderCallback callback) {
        super(OperationType.WRITE, OrderType.getFirmwareVersion, callback, 3);
        data = new byte[2];
        data[0] = (byte) 0x16;
        data[1] = (byte) 0x6;
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        // Checks the order code in byte 0, and the reads below need at least four reply bytes.
        if (commandCode.getOrderCode() != ByteUtils.toUnsignedInt(value[0])) return;
        AppLogger.info(commandCode.getOrderName() + "成功");
        super.result = 1;
        int major = ByteUtils.toUnsignedInt(value[1]);
        int minor = ByteUtils.toUnsignedInt(value[2]);
        int revision = ByteUtils.toUnsignedInt(value[3]);
        // Each part is printed as unsigned decimal, so bytes 1, 2 and 0x0A become "1.2.10".
        // InnerVersionCommand writes the same field for eight-byte replies, so whichever runs
        // later wins.
        DeviceManager.firmwareVersion = String.format("%s.%s.%s", major, minor, revision);
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
