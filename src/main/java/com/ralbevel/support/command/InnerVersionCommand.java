package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.BandProfile;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.CharacteristicType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.log.AppLogger;
import com.ralbevel.support.utils.ByteUtils;

/**
 * @Description 获取内部的版本编号
 */
public class InnerVersionCommand extends BaseCommand {
    private byte[] data;

    public InnerVersionCommand(OrderCallback callback) {
        super(CharacteristicType.WRITE, OrderType.getInnerVersion, callback, 3);
        data = new byte[2];
        data[0] = 0x16;
        data[1] = 0x9;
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
        if (value.length == 5) {
            // 每个版本段占1个字节
            DeviceManager.hasFeatureA = (value[3] & 0xff) == 1;
            DeviceManager.hasFeatureB = (value[4] & 0xff) > 25;
            DeviceManager.hasFeatureC = (value[4] & 0xff) > 31;
            StringBuilder builder = new StringBuilder();
            for (int i = 2; i < value.length; i++) {
                builder.append(ByteUtils.byteToHex(value[i]));
                if (i < value.length - 1) builder.append(".");
            }
            DeviceManager.versionName = builder.toString();
            DeviceManager.bandProfile = BandProfile.fromHeader(ByteUtils.byteToHex(value[2]));
            if (null == DeviceManager.bandProfile) return;
            DeviceManager.versionSuffix = value[4] & 0xff;
            AppLogger.debug("版本号末尾：" + DeviceManager.versionSuffix);
            DeviceManager.needsUpdate = DeviceManager.versionSuffix < DeviceManager.bandProfile.getLatestVersion();
        } else if (value.length == 8) {
            // 每个版本段占2个字节
            byte[] mainVersion = new byte[2];
            System.arraycopy(value, 2, mainVersion, 0, 2);
            byte[] subVersion = new byte[2];
            System.arraycopy(value, 4, subVersion, 0, 2);
            byte[] updateVersion = new byte[2];
            System.arraycopy(value, 6, updateVersion, 0, 2);
            DeviceManager.hasFeatureA = true;
            DeviceManager.hasFeatureB = true;
            DeviceManager.hasFeatureC = DeviceManager.defaultFeatureC;
            DeviceManager.versionName = ByteUtils.bytesToHex(mainVersion) + "." + ByteUtils.bytesToHex(subVersion) + "." + ByteUtils.bytesToHex(updateVersion);
            DeviceManager.firmwareVersion = DeviceManager.versionName;
            if ("0005".equals(ByteUtils.bytesToHex(mainVersion))) {
                DeviceManager.bandType = BandType.H705;
            } else if ("0006".equals(ByteUtils.bytesToHex(mainVersion))) {
                DeviceManager.bandType = BandType.H706;
            } else if ("0007".equals(ByteUtils.bytesToHex(mainVersion))) {
                DeviceManager.bandType = BandType.H707;
            } else if ("0009".equals(ByteUtils.bytesToHex(mainVersion))) {
                DeviceManager.bandType = BandType.H709;
            }
            DeviceManager.bandProfile = BandProfile.fromHeader(ByteUtils.bytesToHex(mainVersion));
            if (null == DeviceManager.bandProfile) return;
            DeviceManager.versionSuffix = ByteUtils.bytesToInt(updateVersion);
            AppLogger.debug("版本号末尾：" + DeviceManager.versionSuffix);
            DeviceManager.needsUpdate = DeviceManager.versionSuffix < DeviceManager.bandProfile.getLatestVersion();
        }
        DeviceManager.getInstance().notifyCommandFinished();
        appState.sendCommand(commandData);
        DeviceManager.getInstance().setAppState(appState);
    }
}
