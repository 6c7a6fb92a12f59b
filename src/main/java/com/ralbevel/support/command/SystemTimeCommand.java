/*
 * Captures the phone's current local date and time when constructed and writes them to the band as
 * six one-byte fields behind an 0xB2 header and the order code.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.util.AppLogger;
import com.ralbevel.support.parser.ByteUtils;

import java.util.Calendar;

/**
 * @Description 写入系统时间
 */
public class SystemTimeCommand extends BaseCommand {
    private byte[] data;

    public SystemTimeCommand(OrderCallback callback) {
        super(OperationType.WRITE, OrderType.Z_WRITE_SYSTEM_TIME, callback, 3);
        // The time is read here, not in buildRequest, so a command queued long before it is sent
        // carries that older time.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so one is added: March is 2 and is sent as 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        data = new byte[9];
        data[0] = (byte) 0xB2;
        data[1] = (byte) commandCode.getOrderCode();
        // Equals the number of payload bytes that follow, six here.
        data[2] = (byte) 0x06;
        // The year is sent as an offset from 2000, so 2024 goes out as 24.
        data[3] = (byte) (year - 2000);
        data[4] = (byte) month;
        data[5] = (byte) day;
        data[6] = (byte) hour;
        data[7] = (byte) minute;
        data[8] = (byte) second;
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        if (commandCode.getOrderCode() != ByteUtils.toUnsignedInt(value[1])) return;
        int type = ByteUtils.toUnsignedInt(value[2]);
        // A reply is accepted only when byte 2 is 1 and byte 3 is 0; anything else is dropped
        // silently and result stays unset.
        if (1 != type) return;
        int result = ByteUtils.toUnsignedInt(value[3]);
        if (result != 0) return;
        AppLogger.info(commandCode.getOrderName() + "成功");
        super.result = 1;
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
