/*
 * Builds a fixed 20-byte frame at construction: header 0xa2, two zero bytes, a length byte, then
 * up to 16 bytes of message text. buildRequest returns that same array each time, and replies fall
 * to BaseCommand's handling.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;

/**
 * @Description 设置微信通知
 */

public class SetWechatNotifyCommand extends BaseCommand {
    private byte[] data;

    public SetWechatNotifyCommand(OrderCallback band, final String message) {
        super(OperationType.WRITE, OrderType.setWechatNotify, band, 3);
        this.data = new byte[20];
        data[0] = (byte) 0xa2;
        data[1] = (byte) 0x00;
        data[2] = (byte) 0x00;
        // The length byte is capped at 16, matching the 16 free bytes from index 4, so longer
        // messages are cut.
        data[3] = message.length() > 16 ? (byte) 16 : (byte) message.length();
        for (int i = 0; i < message.length(); i++) {
            if (i >= 16) break;
            // The cast keeps only the low 8 bits of each char; unused bytes up to index 19 stay
            // zero.
            data[i + 4] = (byte) message.charAt(i);
        }
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }
}
