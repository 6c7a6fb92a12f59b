package com.ralbevel.support.command;

import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;

/**
 * @Description H701 的消息提醒（短信、来电与各应用）：与 SetWechatNotifyCommand 同样的 20 字节帧，帧头为指令码，
 * 之后两个 0、长度，再是至多 16 字节的标题
 */
public class MessageNotifyCommand extends BaseCommand {
    private final byte[] data = new byte[20];

    public MessageNotifyCommand(OrderCallback callback, OrderType orderType, String message) {
        super(OperationType.WRITE, orderType, callback, 3);
        data[0] = (byte) orderType.getOrderCode();
        int length = Math.min(message.length(), 16);
        data[3] = (byte) length;
        for (int i = 0; i < length; i++) {
            data[i + 4] = (byte) message.charAt(i);
        }
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }
}
