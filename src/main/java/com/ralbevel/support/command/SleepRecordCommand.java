/*
 * Only builds the fixed request 0x16 0x03; handleResponse is not overridden, so replies go to the
 * inherited implementation.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;

/**
 * @Description 读取所有睡眠数据
 */
public class SleepRecordCommand extends BaseCommand {
    private byte[] data;

    public SleepRecordCommand(OrderCallback callback) {
        super(OperationType.WRITE, OrderType.getAllSleepRecord, callback, 3);
        data = new byte[2];
        data[0] = (byte) 0x16;
        data[1] = (byte) 0x3;
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }
}
