/*
 * Keeps app files in a ralbevel folder at the root of external storage: it resolves and creates
 * files there, saves bitmaps as PNG, and appends to or reads a crash log. writeCrashLog and
 * readCrashLog both find the log through getCrashLogPath, which creates the file on first use.
 * Failures are printed and swallowed, so callers get an empty path, an empty string or no write
 * instead of an exception.
 */
package com.quaralix.ralbevel.util2;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ErrorLogUtils {
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Creates the log file, and the ralbevel folder if needed, when it is missing. If creation
     * fails the IOException leaves path empty.
     */
    public static String getCrashLogPath() {
        String path = "";
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "ralbevel", "ralbevel_crash_log.txt");

        try {
            if (file.exists()) {
                path = file.getAbsolutePath();
            } else {
                file.getParentFile().mkdirs();
                file.createNewFile();
                path = file.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * Same look-up-or-create step as getCrashLogPath, for any file name inside the ralbevel folder.
     */
    public static String getFilePath(String fileName) {
        String path = "";
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "ralbevel", fileName);

        try {
            if (file.exists()) {
                path = file.getAbsolutePath();
            } else {
                file.createNewFile();
                path = file.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * 文件是否存在
     */
    public static boolean isFileExists(String filePath) {
        // Returns false whenever external storage isn't mounted, even if a file exists at that
        // path.
        if (!isSdCardMounted())
            return false;
        File mapFile = new File(filePath);
        if (mapFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存图片
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null)
            return;
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            // Written as PNG; the quality argument of 100 has no effect on this lossless format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能：读取崩溃日志内容
     *
     * @return 返回读取崩溃日志内容
     */
    public static String readCrashLog() {
        try {
            // Unlike writeCrashLog, this does not check isSdCardMounted first; getCrashLogPath
            // still tries to create the file.
            File file = new File(ErrorLogUtils.getCrashLogPath());
            if (!file.exists()) {
                file.createNewFile();
            }
            FileInputStream is = new FileInputStream(file);
            try {
                // The whole file is read into one buffer sized by available() and decoded with the
                // platform default charset. Any exception gives an empty result.
                byte[] b = new byte[is.available()];
                is.read(b);
                return new String(b);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 功能：将崩溃日志写入本地
     */
    public static void writeCrashLog(String content) {
        // When external storage isn't mounted, nothing is written and no file is created.
        if (!ErrorLogUtils.isSdCardMounted())
            return;
        try {
            File file = new File(ErrorLogUtils.getCrashLogPath());
            if (!file.exists()) {
                file.createNewFile();
            }
            StringBuffer stringBuffer = new StringBuffer();
            String dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());
            // Each entry has the local time as yyyy-MM-dd HH:mm:ss, the device model and the OS
            // release, each on its own CRLF-ended line, then the content and a closing CRLF.
            stringBuffer.append(dateFormat).append("\r\n")
                    .append(Build.MODEL).append("\r\n")
                    .append(Build.VERSION.RELEASE).append("\r\n")
                    .append(content);
            // Opened in append mode, so entries accumulate and the file is never truncated here.
            FileOutputStream outputStream = new FileOutputStream(file, true);
            try {
                outputStream.write(stringBuffer.toString().getBytes());
                outputStream.write("\r\n".getBytes());
            } finally {
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
