package com.quaralix.ralbevel.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.quaralix.ralbevel.activity.DialActivity;

import java.io.File;

/**
 * 头像与表盘背景图片的文件
 */
public class PhotoHelper {
    private static PhotoHelper instance;
    private final Context context;
    /**
     * 最近一次取用者是表盘页面：裁剪结果存到表盘背景自己的文件，不覆盖头像
     */
    private boolean dialCrop;

    private PhotoHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PhotoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoHelper(context);
        }
        instance.dialCrop = context instanceof DialActivity;
        return instance;
    }

    private static final String AUTHORITY = "com.quaralix.ralbevel.fileprovider";
    /**
     * 表盘背景与头像都裁成这个边长（像素）
     */
    private static final int CROP_SIZE = 240;

    /**
     * 裁剪后的图片文件
     */
    File getHeaderFile() {
        return new File(context.getExternalFilesDir(null), "header.png");
    }

    private File getCropFile() {
        return dialCrop ? new File(context.getExternalFilesDir(null), "dial_bg.png") : getHeaderFile();
    }

    private File getCameraFile() {
        return new File(context.getExternalFilesDir(null), "camera.jpg");
    }

    private Uri toUri(File file, boolean useProvider) {
        if (useProvider && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * @param requestCode 4097 拍照，4099 相册
     */
    public Intent getPhotoIntent(int requestCode) {
        if (requestCode == 4097) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(getCameraFile(), true));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return intent;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * @return 相册返回的图片的文件路径，取不到时为 null
     */
    public String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 把 uri 的图片裁成正方形，存到 getCropUri 的文件
     */
    public Intent getCropIntent(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getCropUri(false));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        return intent;
    }

    /**
     * 裁剪拍照得到的图片
     */
    public Intent getCameraCropIntent() {
        return getCropIntent(toUri(getCameraFile(), true));
    }

    /**
     * @param useProvider 为 true 时给出 FileProvider 的 content uri（N 及以上）
     */
    public Uri getCropUri(boolean useProvider) {
        return toUri(getCropFile(), useProvider);
    }

    /**
     * @return 自定义表盘背景（RGB565 字节）的文件路径
     */
    public String getDialBgPath() {
        return new File(context.getExternalFilesDir(null), "dial_bg.bin").getPath();
    }

    /**
     * @return 用户头像，未设置时为 null
     */
    public Bitmap getTempPhotoBitmap() {
        File file = getHeaderFile();
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
