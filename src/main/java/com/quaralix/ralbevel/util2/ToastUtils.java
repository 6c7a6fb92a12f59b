/*
 * Shows a message centred on the screen using the Toasty library's normal style. The resource-id
 * overload resolves the text and passes it to the string overload.
 */
package com.quaralix.ralbevel.util2;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

/**
 * Toast工具
 */
public final class ToastUtils {
    /**
     * 显示Toast
     */
    public static void showToast(Context context, int resId) {
        showToast(context, context.getResources().getText(resId).toString());
    }

    public static void showToast(Context context, String message) {
        Toast toast = Toasty.normal(context, message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
