/*
 * Reads the sit-too-long alert setting with the frame 0xB0 plus the order code. A matching reply
 * whose byte 2 equals 5 is decoded from bytes 3 to 7 into a SitLongTimeAlert. That alert goes to
 * DeviceManager, and then the command completes.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.entity.SitLongTimeAlert;
import com.ralbevel.support.parser.ByteUtils;
import com.ralbevel.support.util.AppLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * @Description 读久坐提醒
 */
public class ReadSitAlertCommand extends BaseCommand {
    private byte[] data;

    public ReadSitAlertCommand(OrderCallback band) {
        super(OperationType.WRITE, OrderType.READ_SIT_ALERT, band, 3);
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
        // Byte 2 must be 5, the number of payload bytes that follow. Otherwise the reply is
        // ignored and result stays unset, so timeoutTask still applies.
        if (5 != ByteUtils.toUnsignedInt(value[2])) return;
        SitLongTimeAlert sitAlert = new SitLongTimeAlert();
        int duration = ByteUtils.toUnsignedInt(value[3]);
        // value[3] is stored as alertSwitch unchanged.
        sitAlert.alertSwitch = duration;
        int startH = ByteUtils.toUnsignedInt(value[4]);
        int startM = ByteUtils.toUnsignedInt(value[5]);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, startH);
        calendar.set(Calendar.MINUTE, startM);
        // Start hour 9 and minute 0 give "09:00"; the lenient Calendar rolls over out-of-range
        // values.
        sitAlert.startTime = new SimpleDateFormat("HH:mm", Locale.US).format(calendar.getTime());
        int endH = ByteUtils.toUnsignedInt(value[6]);
        int endM = ByteUtils.toUnsignedInt(value[7]);
        // The same Calendar is reused for the end time. Both fields are overwritten, so nothing
        // carries over from the start time.
        calendar.set(Calendar.HOUR_OF_DAY, endH);
        calendar.set(Calendar.MINUTE, endM);
        sitAlert.endTime = new SimpleDateFormat("HH:mm", Locale.US).format(calendar.getTime());
        DeviceManager.getInstance().setSitLongTimeAlert(sitAlert);
        AppLogger.info(commandCode.getOrderName() + "成功");
        result = 1;
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
