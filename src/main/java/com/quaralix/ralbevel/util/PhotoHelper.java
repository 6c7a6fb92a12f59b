package com.quaralix.ralbevel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 头像与表盘背景图片的文件
 */
public class PhotoHelper {
    private static PhotoHelper instance;
    private final Context context;

    private PhotoHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PhotoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoHelper(context);
        }
        return instance;
    }

    /**
     * 裁剪后的头像文件
     */
    File getHeaderFile() {
        return new File(context.getFilesDir(), "header.png");
    }

    /**
     * @return 用户头像，未设置时为 null
     */
    public Bitmap getTempPhotoBitmap() {
        File file = getHeaderFile();
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
