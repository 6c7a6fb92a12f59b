/*
 * Requests the band's alarm list with the two-byte frame 0xB0 plus the order code and decodes
 * replies into BandAlarm objects. Alarms accumulate in one list across replies. Once a reply's
 * byte 2 is non-zero, the list goes to DeviceManager.setAlarms and the command completes with
 * pollTask, the callback and executeTask.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.BandAlarm;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.parser.ByteUtils;
import com.ralbevel.support.util.AppLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * @Description 读 闹钟提醒
 */

public class ReadAlarmsCommand extends BaseCommand {

    private byte[] data;
    /**
     * Created on the first matching reply and then kept, so alarms from several replies add up in
     * one list.
     */
    private ArrayList<BandAlarm> alarms;

    public ReadAlarmsCommand(OrderCallback band) {
        super(OperationType.WRITE, OrderType.READ_ALARMS, band, 3);
        this.data = new byte[2];
        data[0] = (byte) 0xB0;
        data[1] = (byte) commandCode.getOrderCode();
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        if (commandCode.getOrderCode() != ByteUtils.toUnsignedInt(value[1])) return;
        AppLogger.info(commandCode.getOrderName() + "成功");
        int alarmsIndex = 0;
        if (alarms == null) alarms = new ArrayList<>();
        // With a non-zero state byte, a slot starting at alarmsIndex 0 reads type value[3], state
        // value[4], hour value[5] and minute value[6]. That leaves alarmsIndex at 4 for the next
        // slot.
        while (alarmsIndex < 16) {
            BandAlarm alarmsBand = new BandAlarm();
            alarmsBand.type = ByteUtils.toUnsignedInt(value[3 + (alarmsIndex++)]);
            // Only slots whose state byte is non-zero are added to the list.
            if (value[3 + alarmsIndex] != (byte) 0x00) {
                alarmsBand.state = ByteUtils.byteToBinary(value[3 + alarmsIndex]);
                int hour = ByteUtils.toUnsignedInt(value[3 + (++alarmsIndex)]);
                int min = ByteUtils.toUnsignedInt(value[3 + (++alarmsIndex)]);
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, min);
                // Hour 7 and minute 5 format as "07:05". Calendar is lenient by default, so
                // out-of-range values roll over instead of failing.
                alarmsBand.time = new SimpleDateFormat("HH:mm", Locale.US).format(calendar.getTime());
                alarms.add(alarmsBand);
            } else {
                alarmsIndex += 2;
            }
            alarmsIndex++;
        }
        // A zero byte 2 keeps the command open for another reply, and the alarms parsed so far are
        // kept.
        if (ByteUtils.toUnsignedInt(value[2]) == 0) return;
        result = 1;
        DeviceManager.getInstance().setAlarms(alarms);
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
