package com.ralbevel.support.upgrade;

import android.content.Context;

/**
 * @Description 旧版固件升级：固件文件按表盘背景同样的分包与CRC校验发给手环
 */
public class FirmwareUpgradeManager extends UpgradeManager {
    public interface UpgradeCallback extends UpgradeListener {
    }

    public FirmwareUpgradeManager(Context context) {
        super(context);
    }

    public void startUpgrade(String filePath, String mac, UpgradeCallback callback) {
        start(filePath, mac, callback);
    }
}
