/*
 * Writes the heart-rate measurement interval, scaled by ten for every band type except H701. Once
 * the band confirms, the unscaled value is recorded on DeviceManager.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.util.AppLogger;
import com.ralbevel.support.parser.ByteUtils;

/**
 * @Description 设置心率测量周期
 */
public class HeartRateIntervalCommand extends BaseCommand {

    private byte[] data;
    /**
     * Kept unscaled so that the value stored on success matches what the caller passed, not what
     * was sent.
     */
    private final int interval;

    public HeartRateIntervalCommand(OrderCallback callback, int interval) {
        super(OperationType.WRITE, OrderType.setHeartRateInterval, callback, 3);
        this.interval = interval;
        int heartRateInterval = interval;
        if (DeviceManager.bandType != BandType.H701) heartRateInterval = (interval) * 10;
        data = new byte[4];
        data[0] = 0x16;
        data[1] = 0x17;
        // Only the low 8 bits are sent, so a scaled value above 255 wraps: an interval of 30
        // becomes 300 and goes out as 44.
        data[2] = (byte) heartRateInterval;
        data[3] = 0;
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        if (commandCode.getOrderCode() != ByteUtils.toUnsignedInt(value[1])) return;
        AppLogger.info(commandCode.getOrderName() + "成功");
        super.result = 1;
        DeviceManager.getInstance().setHeartRateInterval(interval);
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
