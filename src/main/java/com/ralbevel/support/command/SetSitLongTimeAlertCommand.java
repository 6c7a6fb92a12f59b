/*
 * Writes the sit-too-long alert as a 17-byte frame built in buildRequest: header 0x2a 0x00, a
 * switch byte, start hour and minute, end hour and minute, then ten zero bytes. A null alert or
 * empty times fall back to switch off, 09:00 and 22:00. A reply echoing the order code completes
 * the command, and DeviceManager keeps the alert.
 */
package com.ralbevel.support.command;

import android.text.TextUtils;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.entity.SitLongTimeAlert;
import com.ralbevel.support.parser.ByteUtils;
import com.ralbevel.support.util.AppLogger;

/**
 * @Description 设置久坐提醒
 */

public class SetSitLongTimeAlertCommand extends BaseCommand {
    private byte[] data;
    SitLongTimeAlert sitAlert;

    public SetSitLongTimeAlertCommand(OrderCallback band, SitLongTimeAlert sitAlert) {
        super(OperationType.WRITE, OrderType.setSitLongTimeAlert, band, 3);
        this.sitAlert = sitAlert;
        this.data = new byte[17];
    }

    @Override
    public byte[] buildRequest() {
        if (sitAlert != null) AppLogger.warn(sitAlert.toString());
        data[0] = (byte) 0x2a;
        data[1] = (byte) 0x00;
        // Only an alertSwitch of exactly 1 turns the alert on; any other value, or a null alert,
        // gives 0.
        int function = sitAlert != null ? sitAlert.alertSwitch : 0;
        StringBuffer functionSb = new StringBuffer();
        // The switch bit leads a binary string followed by seven fixed 1s, so on gives "11111111"
        // and off gives "01111111". That string goes through ByteUtils.binaryToHex and is parsed
        // as hex into byte 2.
        functionSb.append(function == 1 ? "1" : "0");
        for (int i = 0; i < 7; i++) {
            functionSb.append("1");
        }
        data[2] = (byte) Integer.parseInt(ByteUtils.binaryToHex(functionSb.toString()), 16);
        //开始时间
        String startWorkT = sitAlert != null && !TextUtils.isEmpty(sitAlert.startTime) ? sitAlert.startTime : "09:00";
        String endWorkT = sitAlert != null && !TextUtils.isEmpty(sitAlert.endTime) ? sitAlert.endTime : "22:00";
        // Times are parsed as decimal, so "9:5" gives 9 and 5. Text without a colon, or with
        // non-digits, throws.
        data[3] = (byte) Integer.parseInt(startWorkT.split(":")[0]);
        data[4] = (byte) Integer.parseInt(startWorkT.split(":")[1]);
        //结束时间
        data[5] = (byte) Integer.parseInt(endWorkT.split(":")[0]);
        data[6] = (byte) Integer.parseInt(endWorkT.split(":")[1]);
        // Bytes 7 to 16 are zeroed on every build.
        data[7] = (byte) 0x00;
        data[8] = (byte) 0x00;
        data[9] = (byte) 0x00;
        data[10] = (byte) 0x00;
        data[11] = (byte) 0x00;
        data[12] = (byte) 0x00;
        data[13] = (byte) 0x00;
        data[14] = (byte) 0x00;
        data[15] = (byte) 0x00;
        data[16] = (byte) 0x00;
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        if (commandCode.getOrderCode() != ByteUtils.toUnsignedInt(value[1])) return;
        AppLogger.info(commandCode.getOrderName() + "成功");
        result = 1;
        DeviceManager.getInstance().setSitLongTimeAlert(sitAlert);
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
