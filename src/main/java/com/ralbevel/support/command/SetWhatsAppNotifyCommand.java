/*
 * Builds a fixed 20-byte frame at construction: header 0x9d, two zero bytes, a length byte, then
 * up to 16 bytes of message text. buildRequest returns that same array each time, and replies fall
 * to BaseCommand's handling.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;

/**
 * @Description 设置WhatsApp通知
 */

public class SetWhatsAppNotifyCommand extends BaseCommand {
    private byte[] data;

    public SetWhatsAppNotifyCommand(OrderCallback band, final String message) {
        super(OperationType.WRITE, OrderType.setWhatsAppNotify, band, 3);
        this.data = new byte[20];
        data[0] = (byte) 0x9d;
        data[1] = (byte) 0x00;
        data[2] = (byte) 0x00;
        // A message of 5 characters gives length 5 and fills bytes 4 to 8; anything past 16
        // characters is dropped.
        data[3] = message.length() > 16 ? (byte) 16 : (byte) message.length();
        for (int i = 0; i < message.length(); i++) {
            if (i >= 16) break;
            // Only the low 8 bits of each char survive the cast.
            data[i + 4] = (byte) message.charAt(i);
        }
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }
}
