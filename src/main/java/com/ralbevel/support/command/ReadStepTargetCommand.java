package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.parser.ByteUtils;
import com.ralbevel.support.util.AppLogger;

import java.util.Arrays;

/**
 * @Description 读目标步数（0xB0 读）：应答 0xB0、指令码、长度 3、目标步数（高字节在前，与写目标步数相同）
 */
public class ReadStepTargetCommand extends BaseCommand {
    private final byte[] data;

    public ReadStepTargetCommand(OrderCallback callback) {
        super(OperationType.WRITE, OrderType.Z_READ_STEP_TARGET, callback, 3);
        data = new byte[]{(byte) 0xB0, (byte) commandCode.getOrderCode()};
    }

    @Override
    public byte[] buildRequest() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        if (commandCode.getOrderCode() != ByteUtils.toUnsignedInt(value[1])) return;
        if (3 != ByteUtils.toUnsignedInt(value[2])) return;
        DeviceManager.getInstance().setTargetSteps(ByteUtils.bytesToInt(Arrays.copyOfRange(value, 3, 6)));
        AppLogger.info(commandCode.getOrderName() + "成功");
        result = 1;
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
