/*
 * Returns the icon of the app with the given package name as a Bitmap, or null when it can't be
 * obtained.
 */
package com.quaralix.ralbevel.util2;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class AppIconUtils {

    /**
     * 获取应用图标
     */
    public static Bitmap getAppIcon(PackageManager packageManager, String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
           // From Android O onward the work is handed to AppIconLoader, and its result is returned
           // as is.
           return AppIconLoader.loadAppIcon(packageManager, packageName);
        } else {
            // Older releases cast the icon drawable straight to BitmapDrawable. An unknown package
            // or a non-bitmap icon throws, the exception is caught below, and the method returns
            // null.
            try {
                // 获取此包名的应用程序的图标Drawable对象
                Drawable drawable = packageManager.getApplicationIcon(packageName);
                // 将该应用程序的图标传给Bitmap对象
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
            return null;
    }

}
