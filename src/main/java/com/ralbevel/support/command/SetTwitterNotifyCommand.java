/*
 * Builds a fixed 20-byte frame at construction: header 0x9f, two zero bytes, a length byte, then
 * up to 16 bytes of message text. buildRequest returns that same array each time, and replies fall
 * to BaseCommand's handling.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;

/**
 * @Description 设置推特通知
 */
public class SetTwitterNotifyCommand extends BaseCommand {
    private byte[] data;

    public SetTwitterNotifyCommand(OrderCallback band, final String message) {
        super(OperationType.WRITE, OrderType.setTwitterNotify, band, 3);
        this.data = new byte[20];
        data[0] = (byte) 0x9f;
        data[1] = (byte) 0x00;
        data[2] = (byte) 0x00;
        // The length is capped at 16 to fit bytes 4 to 19, so a 20-character message sends 16
        // characters and drops the rest.
        data[3] = message.length() > 16 ? (byte) 16 : (byte) message.length();
        for (int i = 0; i < message.length(); i++) {
            if (i >= 16) break;
            // Each char is cast to byte and keeps only its low 8 bits; tail bytes past the message
            // stay zero.
            data[i + 4] = (byte) message.charAt(i);
        }
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }
}
