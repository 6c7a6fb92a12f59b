/*
 * Sets the band clock from the phone's local time as a seven-byte frame: 0x11, then year, month,
 * day, hour, minute and second, one byte each. A reply echoing the order code completes the
 * command.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.parser.ByteUtils;
import com.ralbevel.support.util.AppLogger;

import java.util.Calendar;

/**
 * @Description 设置系统时间
 */

public class SetSystemTimeCommand extends BaseCommand {
    private byte[] data;

    public SetSystemTimeCommand(OrderCallback band) {
        super(OperationType.WRITE, OrderType.setSystemTime, band, 3);
        data = new byte[7];
    }

    @Override
    public byte[] buildRequest() {
        // The time is read when buildRequest runs, not when the command is constructed, so time
        // spent waiting before the build does not age it.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January arrives as 0 and is sent as 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        data[0] = (byte) 0x11;
        // The year is sent as its offset from 2000, and the cast keeps only the low 8 bits.
        data[1] = (byte) (year - 2000);
        data[2] = (byte) month;
        data[3] = (byte) day;
        data[4] = (byte) hour;
        data[5] = (byte) minute;
        data[6] = (byte) second;
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        if (commandCode.getOrderCode() != ByteUtils.toUnsignedInt(value[1])) return;
        AppLogger.info(commandCode.getOrderName() + "成功");
        result = 1;
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
