package com.quaralix.ralbevel.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.ralbevel.support.util.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * App 自带的固件：assets/firmware 下的文件复制到应用目录，升级时按名字取用
 */
public class FirmwareCache {
    private static final String ASSET_DIR = "firmware";
    private static FirmwareCache instance;
    private final Context context;

    private FirmwareCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FirmwareCache getInstance(Context context) {
        if (instance == null) {
            instance = new FirmwareCache(context);
        }
        return instance;
    }

    private File getDir() {
        return new File(context.getFilesDir(), ASSET_DIR);
    }

    /**
     * 把 assets/firmware 下没有复制过的文件复制到应用目录
     */
    public void copyFirmwareAssets() {
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(ASSET_DIR);
            if (names == null) return;
            File dir = getDir();
            if (!dir.exists() && !dir.mkdirs()) return;
            byte[] buffer = new byte[8192];
            for (String name : names) {
                File target = new File(dir, name);
                if (target.exists()) continue;
                InputStream in = assets.open(ASSET_DIR + "/" + name);
                OutputStream out = new FileOutputStream(target);
                try {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    target.delete();
                    throw e;
                } finally {
                    in.close();
                    out.close();
                }
            }
        } catch (IOException e) {
            AppLogger.error("复制固件失败：" + e.getMessage());
        }
    }

    /**
     * @param name 固件文件名
     * @return 固件文件的路径；文件可能不存在
     */
    public String getFirmwarePath(String name) {
        return new File(getDir(), name).getPath();
    }
}
