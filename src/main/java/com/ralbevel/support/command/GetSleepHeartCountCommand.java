/*
 * Asks the band how many sleep index, sleep record and heart-rate entries it holds, using the
 * fixed frame 0x16 0x12. A reply echoing the order code stores the three counts in DeviceManager
 * and calls initSleepData and initHeartRateData. The command then completes.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.parser.ByteUtils;
import com.ralbevel.support.util.AppLogger;

/**
 * @Description 获取总计睡眠记录与心率记录
 */

public class GetSleepHeartCountCommand extends BaseCommand {
    private byte[] data;

    public GetSleepHeartCountCommand(OrderCallback band) {
        super(OperationType.WRITE, OrderType.getSleepHeartCount, band, 3);
        this.data = new byte[2];
        data[0] = (byte) 0x16;
        // Byte 1 is the fixed 0x12, not taken from the order code, yet handleResponse still
        // compares reply byte 1 with getOrderCode.
        data[1] = (byte) 0x12;
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        if (commandCode.getOrderCode() != ByteUtils.toUnsignedInt(value[1])) return;
        AppLogger.info(commandCode.getOrderName() + "成功");
        // Bytes 2, 3 and 4 are read as unsigned, so each count ranges from 0 to 255.
        int sleepCountIndex = ByteUtils.toUnsignedInt(value[2]);
        int sleepCount = ByteUtils.toUnsignedInt(value[3]);
        int heartRateCount = ByteUtils.toUnsignedInt(value[4]);
        AppLogger.warn("有" + sleepCountIndex + "条睡眠index");
        AppLogger.warn("有" + sleepCount + "条睡眠record");
        AppLogger.warn("有" + heartRateCount + "条心率数据");
        DeviceManager.getInstance().setSleepIndexCount(sleepCountIndex);
        DeviceManager.getInstance().setSleepRecordCount(sleepCount);
        DeviceManager.getInstance().setHeartRateCount(heartRateCount);
        // The init calls run after all three counts are set, so they see the values from this
        // reply.
        DeviceManager.getInstance().initSleepData();
        DeviceManager.getInstance().initHeartRateData();
        result = 1;
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
