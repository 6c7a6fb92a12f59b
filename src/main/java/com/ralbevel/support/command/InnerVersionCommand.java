/*
 * Requests 0x16 0x09 and decodes the reply by its length: five bytes give one-byte version parts,
 * and eight bytes give two-byte parts. Either layout fills static DeviceManager fields for the
 * version name, band profile, capability flags and whether newer firmware exists. The eight-byte
 * layout also sets bandType and firmwareVersion. Any other length changes only supportTargetSteps
 * before the queue advances.
 */
package com.ralbevel.support.command;

import com.ralbevel.support.DeviceManager;
import com.ralbevel.support.callback.OrderCallback;
import com.ralbevel.support.entity.BandProfile;
import com.ralbevel.support.entity.BandType;
import com.ralbevel.support.entity.OperationType;
import com.ralbevel.support.entity.OrderType;
import com.ralbevel.support.util.AppLogger;
import com.ralbevel.support.parser.ByteUtils;

/**
 * @Description 获取内部的版本编号
 */
public class InnerVersionCommand extends BaseCommand {
    private byte[] data;

    public InnerVersionCommand(OrderCallback callback) {
        super(OperationType.WRITE, OrderType.getInnerVersion, callback, 3);
        data = new byte[2];
        data[0] = 0x16;
        data[1] = 0x9;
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
        if (value.length == 5) {
            // 每个版本段占1个字节
            DeviceManager.canReadSettings = (value[3] & 0xff) == 1;
            // Both thresholds test the last byte. A value above 31 turns on supportDfu as well as
            // supportsExtendedSettings, while 26 to 31 turns on only supportDfu.
            DeviceManager.supportDfu = (value[4] & 0xff) > 25;
            DeviceManager.supportsExtendedSettings = (value[4] & 0xff) > 31;
            StringBuilder builder = new StringBuilder();
            // Bytes 2 to 4 are each written as hex and joined with dots, which gives three parts.
            for (int i = 2; i < value.length; i++) {
                builder.append(ByteUtils.toHex(value[i]));
                if (i < value.length - 1) builder.append(".");
            }
            DeviceManager.versionName = builder.toString();
            // The profile is chosen from the first version byte, and versionSuffix is then
            // compared against that profile's latest version.
            DeviceManager.bandProfile = BandProfile.fromHeader(ByteUtils.toHex(value[2]));
            DeviceManager.versionSuffix = value[4] & 0xff;
            AppLogger.debug("版本号末尾：" + DeviceManager.versionSuffix);
            // 未知的固件没有可比的最新版本
            DeviceManager.needsUpdate = null != DeviceManager.bandProfile && DeviceManager.versionSuffix < DeviceManager.bandProfile.getLatestVersion();
        } else if (value.length == 8) {
            // 每个版本段占2个字节
            byte[] mainVersion = new byte[2];
            System.arraycopy(value, 2, mainVersion, 0, 2);
            byte[] subVersion = new byte[2];
            System.arraycopy(value, 4, subVersion, 0, 2);
            byte[] updateVersion = new byte[2];
            System.arraycopy(value, 6, updateVersion, 0, 2);
            // This layout sets both flags unconditionally and takes the extended-settings flag
            // from defaultFeatureC rather than from the reply.
            DeviceManager.canReadSettings = true;
            DeviceManager.supportDfu = true;
            DeviceManager.supportsExtendedSettings = DeviceManager.defaultFeatureC;
            DeviceManager.versionName = ByteUtils.toHexString(mainVersion) + "." + ByteUtils.toHexString(subVersion) + "." + ByteUtils.toHexString(updateVersion);
            // Overwrites any value FirmwareVersionCommand stored, so the order of the two commands
            // decides which string remains.
            DeviceManager.firmwareVersion = DeviceManager.versionName;
            // A main version other than these four leaves bandType as it was.
            // FunctionDisplayCommand and HeartRateIntervalCommand read bandType when they are
            // built.
            if ("0005".equals(ByteUtils.toHexString(mainVersion))) {
                DeviceManager.bandType = BandType.H705;
            } else if ("0006".equals(ByteUtils.toHexString(mainVersion))) {
                DeviceManager.bandType = BandType.H706;
            } else if ("0007".equals(ByteUtils.toHexString(mainVersion))) {
                DeviceManager.bandType = BandType.H707;
            } else if ("0009".equals(ByteUtils.toHexString(mainVersion))) {
                DeviceManager.bandType = BandType.H709;
            }
            DeviceManager.bandProfile = BandProfile.fromHeader(ByteUtils.toHexString(mainVersion));
            // The last two-byte part becomes the numeric suffix used in the update check below.
            DeviceManager.versionSuffix = ByteUtils.bytesToInt(updateVersion);
            AppLogger.debug("版本号末尾：" + DeviceManager.versionSuffix);
            DeviceManager.needsUpdate = null != DeviceManager.bandProfile && DeviceManager.versionSuffix < DeviceManager.bandProfile.getLatestVersion();
        }
        // 目标步数的读写是扩展（Z_）指令
        DeviceManager.supportTargetSteps = DeviceManager.supportsExtendedSettings;
        DeviceManager.getInstance().pollTask();
        band.onOrderResult(response);
        DeviceManager.getInstance().executeTask(band);
    }
}
