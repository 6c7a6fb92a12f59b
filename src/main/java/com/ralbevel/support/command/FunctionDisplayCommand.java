package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.CharacteristicType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.entity.ScreenDisplayOrder;
import com.ralbevel.support.log.AppLogger;
import com.ralbevel.support.utils.ByteUtils;

/**
 * @Description 设置功能显示顺序
 */
public class FunctionDisplayCommand extends BaseCommand {
    private byte[] data;

    public FunctionDisplayCommand(OrderCallback callback, ScreenDisplayOrder screenDisplayOrder) {
        super(CharacteristicType.WRITE, OrderType.setFunctionDisplay, callback, 3);
        data = new byte[6];
        data[0] = 0x16;
        data[1] = 0x19;
        data[2] = (byte) 0xff;
        data[3] = (byte) 0xff;
        boolean isCallOn = screenDisplayOrder.callOn;
        boolean isMsgOn = screenDisplayOrder.msgOn;
        boolean isStepOn = screenDisplayOrder.stepOn;
        boolean isHeartRateOn = screenDisplayOrder.heartRateOn;
        boolean isSleepOn = screenDisplayOrder.sleepOn;
        boolean isWristOn = screenDisplayOrder.wristOn;
        switch (DeviceManager.bandType) {
            case H701:
                data[4] = (byte) 0xff;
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
                data[4] = (byte) Integer.parseInt("1111111" + (isWristOn ? "1" : "0"), 2);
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
    public byte[] getData() {
        return data;
    }

    @Override
    public void handleResponse(byte[] value) {
        if (CommandIdentifier.getCommandId() != ByteUtils.byteToInt(value[1])) return;
        AppLogger.info(CommandIdentifier.getCommandName() + "成功");
        super.result = 1;
        DeviceManager.getInstance().notifyCommandFinished();
        appState.sendCommand(commandData);
        DeviceManager.getInstance().setAppState(appState);
    }
}
