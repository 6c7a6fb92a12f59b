/*
 * Writes up to eight band alarms in two 18-byte frames. buildRequest fills the frame for whichever
 * half secondHalf selects. handleResponse flips that flag after the first matching reply, so the
 * next build covers alarms 4 to 7. Only after the second matching reply does it call pollTask,
 * report the result and reset the flag; both replies end with executeTask.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.BandAlarm;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.parser.ByteUtils;
import com.ralbevel.support.util.AppLogger;

import java.util.List;

/**
 * @Description 设置闹钟提醒
 */
public class SetBandAlarmCommand extends BaseCommand {
    /**
     * One buffer is reused for both halves. Every slot is rewritten on each build, so no bytes
     * from the first half remain in the second.
     */
    private byte[] data;
    private List<BandAlarm> alarms;
    private boolean secondHalf;

    public SetBandAlarmCommand(OrderCallback band, List<BandAlarm> alarms) {
        super(OperationType.WRITE, OrderType.setBandAlarm, band, 3);
        this.alarms = alarms;
        secondHalf = false;
        this.data = new byte[18];
    }

    @Override
    public byte[] buildRequest() {
        data[0] = (byte) 0x26;
        if (!secondHalf) {
            data[1] = (byte) 0x00;
            // Four 4-byte slots at offsets 2 to 17 hold type, state, hour and minute. Slot i
            // starts at i * 4 + 2, so slot 3 covers bytes 14 to 17.
            for (int i = 0; i < 4; i++) {
                if (alarms.size() > i) {
                    BandAlarm alarmsBand = alarms.get(i);
                    if (alarmsBand != null) AppLogger.warn(alarmsBand.toString());
                    // The hex-string round trip gives back the same number for 0 to 127: minute 30
                    // becomes "1e" and parses back to 30. Values of 128 or more make Byte.valueOf
                    // throw NumberFormatException.
                    data[i * 4 + 2] = Byte.valueOf(Integer.toHexString(alarmsBand.type), 16);
                    data[i * 4 + 3] = (byte) Integer.parseInt(ByteUtils.binaryToHex(alarmsBand.state), 16);
                    // time must contain a colon, and both parts are parsed as decimal integers, so
                    // "7:30" gives hour 7 and minute 30.
                    data[i * 4 + 4] = Byte.valueOf(Integer.toHexString(Integer.valueOf(alarmsBand.time.split(":")[0])), 16);
                    data[i * 4 + 5] = Byte.valueOf(Integer.toHexString(Integer.valueOf(alarmsBand.time.split(":")[1])), 16);
                } else {
                    // Unused slots are padded with type 0x03 and zero state, hour and minute.
                    data[i * 4 + 2] = (byte) 0x03;
                    data[i * 4 + 3] = (byte) 0x00;
                    data[i * 4 + 4] = (byte) 0x00;
                    data[i * 4 + 5] = (byte) 0x00;
                }
            }
        } else {
            data[1] = (byte) 0x01;
            for (int i = 0; i < 4; i++) {
                // The second half reads alarms 4 to 7; alarms past the eighth are never sent.
                if (alarms.size() > i + 4) {
                    BandAlarm alarmsBand = alarms.get(i + 4);
                    if (alarmsBand != null) AppLogger.info(alarmsBand.toString());
                    data[i * 4 + 2] = Byte.valueOf(Integer.toHexString(alarmsBand.type), 16);
                    data[i * 4 + 3] = (byte) Integer.parseInt(ByteUtils.binaryToHex(alarmsBand.state), 16);
                    data[i * 4 + 4] = Byte.valueOf(Integer.toHexString(Integer.valueOf(alarmsBand.time.split(":")[0])), 16);
                    data[i * 4 + 5] = Byte.valueOf(Integer.toHexString(Integer.valueOf(alarmsBand.time.split(":")[1])), 16);
                } else {
                    data[i * 4 + 2] = (byte) 0x03;
                    data[i * 4 + 3] = (byte) 0x00;
                    data[i * 4 + 4] = (byte) 0x00;
                    data[i * 4 + 5] = (byte) 0x00;
                }
            }
        }
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        if (commandCode.getOrderCode() != ByteUtils.toUnsignedInt(value[1])) return;
        AppLogger.info(commandCode.getOrderName() + "成功");
        result = 1;
        // First matching reply: no pollTask or callback yet, only the flag flips.
        if (!secondHalf) {
            secondHalf = true;
        } else {
            DeviceManager.getInstance().pollTask();
            band.onOrderResult(response);
            secondHalf = false;
        }
        DeviceManager.getInstance().executeTask(band);
    }
}
