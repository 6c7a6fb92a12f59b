/*
 * Asks the band for a CRC over a firmware region given by an address and a length. Status replies
 * are reported through a CrcVerifyResult that this constructor creates itself. Replies are told
 * apart by their first byte.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.CrcVerifyResult;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.util.AppLogger;
import com.ralbevel.support.parser.ByteUtils;

/**
 * @Description 获取CRC校验结果
 */
public class CrcVerifyCommand extends BaseCommand {

    private byte[] data;

    public CrcVerifyCommand(OrderCallback callback, int firmwareAddress, int firmwareLength) {
        super(OperationType.WRITE, OrderType.getCRCVerifyResult, callback, 3);
        response = new CrcVerifyResult();
        response.orderType = OrderType.getCRCVerifyResult;
        response.flag = 3;
        // Replaces whatever timeout the base constructor set with 5000 ms.
        timeoutMillis = 5000L;
        data = new byte[7];
        data[0] = 0x28;
        // The address is packed into two bytes and the length into four, filling request bytes 1
        // to 6 in the order ByteUtils.intToBytes returns them.
        byte[] firmwareAddressContent = ByteUtils.intToBytes(firmwareAddress, 2);
        data[1] = firmwareAddressContent[0];
        data[2] = firmwareAddressContent[1];
        byte[] firmwareLengthContent = ByteUtils.intToBytes(firmwareLength, 4);
        data[3] = firmwareLengthContent[0];
        data[4] = firmwareLengthContent[1];
        data[5] = firmwareLengthContent[2];
        data[6] = firmwareLengthContent[3];
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        // A reply is dropped only when all three tests fail: it is handled if value[1] is the
        // order code or if value[0] is 0xa6 or 0xa7.
        if (commandCode.getOrderCode() != ByteUtils.toUnsignedInt(value[1])
                && 0xa6 != ByteUtils.toUnsignedInt(value[0])
                && 0xa7 != ByteUtils.toUnsignedInt(value[0])) return;
        CrcVerifyResult data = (CrcVerifyResult) response;
        int status = ByteUtils.toUnsignedInt(value[0]);
        data.status = status;
        switch (status) {
            // Copies the two bytes after the status into crc and reports them, but leaves the task
            // queue untouched, unlike the 0xa7 branch.
            case 0xa6:
                super.result = 1;
                byte[] crc16 = new byte[2];
                System.arraycopy(value, 1, crc16, 0, 2);
                data.crc = crc16;
                band.onOrderResult(data);
                break;
            case 0xa7:
                super.result = 1;
                int progress = ByteUtils.toUnsignedInt(value[1]);
                data.progress = progress;
                DeviceManager.getInstance().pollTask();
                band.onOrderResult(data);
                DeviceManager.getInstance().executeTask(band);
                break;
            // This status only logs, so result stays unchanged and nothing is reported.
            case 0x96:
                AppLogger.info("CRC校验成功！");
                break;
        }
    }
}
