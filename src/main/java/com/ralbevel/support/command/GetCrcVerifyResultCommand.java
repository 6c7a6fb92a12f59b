/*
 * Builds a 20-byte frame in the constructor: 0x29, the first two CRC bytes, then the total bytes
 * from offset 3. Unused bytes are left zero.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.CrcVerifyResponse;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;

/**
 * @Description 读CRC校验结果
 */
public class GetCrcVerifyResultCommand extends BaseCommand {
    private byte[] data;

    public GetCrcVerifyResultCommand(OrderCallback band, byte[] crc, byte[] total) {
        super(OperationType.WRITE, OrderType.getCRCVerifyResult, band, 3);
        // response is swapped for a CrcVerifyResponse. handleResponse is not overridden, so
        // BaseCommand's no-op receives replies.
        setResponse(new CrcVerifyResponse());
        this.data = new byte[20];
        data[0] = (byte) 0x29;
        data[1] = (byte) crc[0];
        data[2] = (byte) crc[1];
        // crc needs at least two bytes and total at most 17, or this copy throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < total.length; i++) {
            this.data[i + 3] = total[i];
        }
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }
}
