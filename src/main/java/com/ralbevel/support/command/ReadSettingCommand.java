/*
 * Reads the band's settings with the frame 0xB0 plus the order code. A matching reply pushes six
 * values in order into DeviceManager: 24-hour flag, language, screen display order, vibration,
 * alpha level and a SettingValue. The command then completes.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.entity.ScreenDisplayOrder;
import com.ralbevel.support.entity.SettingValue;
import com.ralbevel.support.parser.ByteUtils;
import com.ralbevel.support.util.AppLogger;

/**
 * @Description 读 设置
 */

public class ReadSettingCommand extends BaseCommand {
    private byte[] data;

    public ReadSettingCommand(OrderCallback band) {
        super(OperationType.WRITE, OrderType.READ_SETTING, band, 3);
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
        // Byte 2 must be 6, the count of setting bytes at value[3] to value[8]. Any other count
        // leaves result unset and the command waiting.
        if (6 != ByteUtils.toUnsignedInt(value[2])) return;
        int index = 3;
        // A flag byte counts as true only when it equals exactly 1, so 2 or 0xFF read as false.
        boolean h24 = ByteUtils.toUnsignedInt(value[index++]) == 1;
        DeviceManager.getInstance().setTimeFormat(h24 ? 0 : 1);
        int language = ByteUtils.toUnsignedInt(value[index++]);
        DeviceManager.getInstance().setLanguage(language);
        String str = ByteUtils.byteToBinary(value[index++]);
        // Characters 2 to 6 of the string from ByteUtils.byteToBinary feed the first five flags,
        // and the sixth is always true. isFlagSet needs that string to be at least 7 characters
        // long.
        ScreenDisplayOrder display = new ScreenDisplayOrder(
                isFlagSet(str, 2, 3),
                isFlagSet(str, 3, 4),
                isFlagSet(str, 4, 5),
                isFlagSet(str, 5, 6),
                isFlagSet(str, 6, 7), true);
        DeviceManager.getInstance().setScreenDisplayOrder(display);
        boolean vibration = ByteUtils.toUnsignedInt(value[index++]) == 1;
        DeviceManager.getInstance().setVibration(vibration);
        int alphaLevel = ByteUtils.toUnsignedInt(value[index++]);
        DeviceManager.getInstance().setAlphaLevel(alphaLevel);
        // This local band shadows the callback field, which is why the completion lines below use
        // this.band.
        SettingValue band = new SettingValue();
        band.value = ByteUtils.toUnsignedInt(value[index++]);
        DeviceManager.getInstance().setSettingValue(band);
        AppLogger.info(commandCode.getOrderName() + "成功");
        result = 1;
        DeviceManager.getInstance().pollTask();
        this.band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(this.band);
    }

    private boolean isFlagSet(String str, int start, int end) {
        return "1".equals(str.substring(start, end));
    }
}
