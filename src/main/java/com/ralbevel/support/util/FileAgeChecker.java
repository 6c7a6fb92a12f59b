/*
 * Reports whether a file was last modified on a different calendar day from now, by counting whole
 * days between the two dates' midnights with daysBetween.
 */
package com.ralbevel.support.util;

import com.elvishew.xlog.printer.file.backup.BackupStrategy;

import java.io.File;
import java.util.Calendar;

/**
 * @Description 判断文件修改日期是否与今天不同
 */
public class FileAgeChecker implements BackupStrategy {
    @Override
    public boolean shouldBackup(File file) {
        final long date = file.lastModified();
        Calendar logCal = Calendar.getInstance();
        logCal.setTimeInMillis(date);
        Calendar currentCal = Calendar.getInstance();
        // Any gap of one day or more gives true, in either direction, because daysBetween returns
        // an absolute value. A file touched at 23:59 and checked at 00:01 the next day gives 1, so
        // true.
        return (daysBetween(logCal, currentCal) > 0);
    }

    public static int daysBetween(Calendar from, Calendar to) {
        Calendar fromDateTime = Calendar.getInstance();
        fromDateTime.set(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // getInstance carries the current millisecond. If from kept 500 ms and to kept 100 ms, a
        // full day would come out 400 ms short and divide down to 0.
        fromDateTime.set(Calendar.MILLISECOND, 0);

        Calendar toDateTime = Calendar.getInstance();
        toDateTime.set(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        toDateTime.set(Calendar.MILLISECOND, 0);
        long milliseconds = Math.abs((fromDateTime.getTimeInMillis() + fromDateTime.get(Calendar.ZONE_OFFSET) + fromDateTime.get(Calendar.DST_OFFSET))
                - (toDateTime.getTimeInMillis() + toDateTime.get(Calendar.ZONE_OFFSET) + toDateTime.get(Calendar.DST_OFFSET)));

        return (int) (milliseconds / (24 * 60 * 60 * 1000));
    }
}
