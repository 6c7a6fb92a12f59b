/*
 * Sets up static logging and exposes it. init picks a storage directory and builds configuration
 * objects around it, among them a FileAgeChecker and a pattern string. The five level methods each
 * forward a message to a different static method of e_2.
 */
package com.ralbevel.support.util;

import android.content.Context;
import android.os.Environment;

import com.a.a.a.c;
import com.a.a.e.a.a_2;
import com.a.a.e_2;

import java.io.File;

/**
 * @Description 日志工具类
 */
public class AppLogger {
    /**
     * Directory chosen by init; it stays null until init runs.
     */
    private static String logPath;

    public static void init(Context context) {
        // External storage is used only when it reports MEDIA_MOUNTED. Otherwise the app's private
        // files directory is used, in both cases with a "ralbevel" subfolder.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ralbevel";
        } else {
            logPath = context.getFilesDir().getAbsolutePath() + File.separator + "ralbevel";
        }
        a_2 config = new a_2.a(logPath)
                .a(new com.a.a.e.a.b.a("ralbevel"))
                .a(new FileAgeChecker())
                .a(new c("{d yyyy-MM-dd HH:mm:ss} {l}/{t}: {m}"))
                .a();
        e_2.a(new com.a.a.a_2.a()
                .a("ralbevel")
                .a(2)
                .a(), new com.a.a.e.a_2(), config);
    }

    public static void verbose(final String message) {
        e_2.a(message);
    }

    public static void debug(final String message) {
        e_2.b(message);
    }

    public static void info(final String message) {
        e_2.c(message);
    }

    public static void warn(final String message) {
        e_2.d(message);
    }

    public static void error(final String message) {
        e_2.e(message);
    }
}
