package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.CharacteristicType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.log.AppLogger;
import com.ralbevel.support.utils.ByteUtils;

import java.util.Calendar;

/**
 * @Description 写入系统时间
 */
public class SystemTimeCommand extends BaseCommand {
    private byte[] data;

    public SystemTimeCommand(OrderCallback callback) {
        super(CharacteristicType.WRITE_CHARACTER, OrderType.Z_WRITE_SYSTEM_TIME, callback, 3);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        data = new byte[9];
        data[0] = (byte) 0xB2;
        data[1] = (byte) CommandIdentifier.getCommandId();
        data[2] = (byte) 0x06;
        data[3] = (byte) (year - 2000);
        data[4] = (byte) month;
        data[5] = (byte) day;
        data[6] = (byte) hour;
        data[7] = (byte) minute;
        data[8] = (byte) second;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        if (CommandIdentifier.getCommandId() != ByteUtils.byteToInt(value[1])) return;
        int type = ByteUtils.byteToInt(value[2]);
        if (1 != type) return;
        int result = ByteUtils.byteToInt(value[3]);
        if (result != 0) return;
        AppLogger.info(CommandIdentifier.getCommandName() + "成功");
        super.result = 1;
        DeviceManager.getInstance().notifyCommandFinished();
        appState.sendCommand(commandData);
        DeviceManager.getInstance().setAppState(appState);
    }
}
