package com.ralbevel.support.command;

import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.NotifyType;
import com.ralbevel.support.entity.OrderType;

import java.nio.charset.Charset;

/**
 * @Description 新协议手环的提醒（0xB2 写）。H705：提醒种类、开始/结束、标题；H706/H707/H709：是否来电、
 * 开始/结束、内容。文字按 UTF-8 至多 15 字节。
 */
public class NotifyCommand extends ValueWriteCommand {
    private static final int MAX_TEXT = 15;

    public NotifyCommand(OrderCallback callback, NotifyType type, String title, boolean start) {
        super(callback, OrderType.Z_WRITE_NOTIFY, payload(type.getCode(), start, title));
    }

    public NotifyCommand(OrderCallback callback, boolean isCall, String content, boolean start) {
        super(callback, OrderType.Z_WRITE_CONTENT_NOTIFY, payload(isCall ? 1 : 0, start, content));
    }

    private static int[] payload(int kind, boolean start, String text) {
        byte[] bytes = text.getBytes(Charset.forName("UTF-8"));
        int length = Math.min(bytes.length, MAX_TEXT);
        int[] values = new int[2 + length];
        values[0] = kind;
        values[1] = start ? 1 : 0;
        for (int i = 0; i < length; i++) {
            values[2 + i] = bytes[i];
        }
        return values;
    }
}
