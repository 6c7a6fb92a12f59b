/*
 * Sets up static logging and exposes it. init picks a storage directory and builds configuration
 * objects around it, among them a FileAgeChecker and a pattern string. The five level methods each
 * forward a message to a different static method of XLog.
 */
package com.ralbevel.support.util;

import android.content.Context;
import android.os.Environment;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.PatternFlattener;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator;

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
        FilePrinter config = new FilePrinter.Builder(logPath)
                .fileNameGenerator(new ChangelessFileNameGenerator("ralbevel"))
                .backupStrategy(new FileAgeChecker())
                .flattener(new PatternFlattener("{d yyyy-MM-dd HH:mm:ss} {l}/{t}: {m}"))
                .build();
        XLog.init(new LogConfiguration.Builder()
                .tag("ralbevel")
                .logLevel(2)
                .build(), new AndroidPrinter(), config);
    }

    public static void verbose(final String message) {
        XLog.v(message);
    }

    public static void debug(final String message) {
        XLog.d(message);
    }

    public static void info(final String message) {
        XLog.i(message);
    }

    public static void warn(final String message) {
        XLog.w(message);
    }

    public static void error(final String message) {
        XLog.e(message);
    }
}
