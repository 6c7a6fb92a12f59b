/*
 * Encodes a ScreenDisplayOrder's switches into a six-byte request whose last two bytes depend on
 * DeviceManager.bandType. The band type is read once, in the constructor. For any band type not
 * listed, bytes 4 and 5 stay at zero.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.entity.ScreenDisplayOrder;
import com.ralbevel.support.util.AppLogger;
import com.ralbevel.support.parser.ByteUtils;

/**
 * @Description 设置功能显示顺序
 */
public class FunctionDisplayCommand extends BaseCommand {
    private byte[] data;

    public FunctionDisplayCommand(OrderCallback callback, ScreenDisplayOrder screenDisplayOrder) {
        super(OperationType.WRITE, OrderType.setFunctionDisplay, callback, 3);
        data = new byte[6];
        data[0] = 0x16;
        data[1] = 0x19;
        data[2] = (byte) 0xff;
        data[3] = (byte) 0xff;
        // The flags are copied under names that differ from their source fields, and the bit
        // layouts below follow these local names.
        boolean isCallOn = screenDisplayOrder.duration;
        boolean isMsgOn = screenDisplayOrder.calorie;
        boolean isStepOn = screenDisplayOrder.distance;
        boolean isHeartRateOn = screenDisplayOrder.heartRate;
        boolean isSleepOn = screenDisplayOrder.step;
        boolean isWristOn = screenDisplayOrder.sleep;
        switch (DeviceManager.bandType) {
            case H701:
                data[4] = (byte) 0xff;
                // The bits are built as a binary string, most significant bit first: two zeros,
                // five flags, then a fixed 1. All flags on gives 00111111 = 0x3F, and all off
                // gives 00000001 = 0x01.
                data[5] = (byte) Integer.parseInt("00"
                        + (isCallOn ? "1" : "0")
                        + (isMsgOn ? "1" : "0")
                        + (isStepOn ? "1" : "0")
                        + (isHeartRateOn ? "1" : "0")
                        + (isSleepOn ? "1" : "0")
                        + "1", 2);
                break;
            case H706:
            case H705:
            case H707:
            case H709:
                // Seven fixed ones followed by the isWristOn flag, so this byte is either 0xFF or
                // 0xFE.
                data[4] = (byte) Integer.parseInt("1111111" + (isWristOn ? "1" : "0"), 2);
                // Fixed ones sit in bits 3, 1 and 0. With every flag off, the string 00001011
                // yields 0x0B; with every flag on it yields 0xFF.
                data[5] = (byte) Integer.parseInt((isCallOn ? "1" : "0")
                        + (isStepOn ? "1" : "0")
                        + (isMsgOn ? "1" : "0")
                        + (isSleepOn ? "1" : "0")
                        + "1"
                        + (isHeartRateOn ? "1" : "0")
                        + "1"
                        + "1", 2);
                break;
            default:
                break;
        }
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
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
