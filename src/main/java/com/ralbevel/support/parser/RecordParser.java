/*
 * Decodes fitness records from raw device byte arrays into entity objects: daily summaries, timed
 * sport entries, exercise sessions, single-value readings and detail records. Every field is an
 * unsigned big-endian integer read through ByteUtils. Dates are a one-byte year offset from 2000
 * followed by month, day and sometimes hour and minute. Sessions need two calls in order:
 * parseSession registers a record under its id in a caller-owned map, then appendSessionData adds
 * step chunks to it. The list-filling methods add to caller-owned lists and skip slots with zero
 * dates.
 */
package com.ralbevel.support.parser;

import com.ralbevel.support.entity.DetailRecord;
import com.ralbevel.support.entity.SessionRecord;
import com.ralbevel.support.entity.SummaryRecord;
import com.ralbevel.support.entity.TimeRecord;
import com.ralbevel.support.entity.ValueRecord;
import com.ralbevel.support.util.AppLogger;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * All methods are static and stateless; the only shared state is the map or list the caller passes
 * in.
 */
public class RecordParser {

    /**
     * Reads 13 bytes from index: year, month, day, 4-byte steps, 2-byte calories, 2-byte distance
     * and 2-byte sport. A year byte of 24 becomes 2024, and month is lowered by one because
     * Calendar months start at zero.
     */
    public static SummaryRecord parseSummaryAt(byte[] data, int index) {
        Calendar calendar = Calendar.getInstance();
        int year = ByteUtils.toUnsignedInt(data[index]);
        int month = ByteUtils.toUnsignedInt(data[index + 1]);
        int day = ByteUtils.toUnsignedInt(data[index + 2]);
        // Only the date is set, so the time of day keeps the current clock value; it is dropped by
        // the date-only format below.
        calendar.set(2000 + year, month - 1, day);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
        byte[] steps = new byte[4];
        System.arraycopy(data, index + 3, steps, 0, 4);
        String stepsStr = ByteUtils.bytesToDecimalString(steps);
        byte[] calories = new byte[2];
        System.arraycopy(data, index + 7, calories, 0, 2);
        String caloriesStr = ByteUtils.bytesToDecimalString(calories);
        byte[] distance = new byte[2];
        System.arraycopy(data, index + 9, distance, 0, 2);
        DecimalFormat decimalFormat = FormatUtils.createDecimalFormat("#.#");
        // Distance arrives in tenths: raw bytes 0x00 0x7B give 123, times 0.1 formats as "12.3".
        String distanceStr = decimalFormat.format(ByteUtils.bytesToInt(distance) * 0.1);
        byte[] sport = new byte[2];
        System.arraycopy(data, index + 11, sport, 0, 2);
        String sportStr = ByteUtils.bytesToDecimalString(sport);
        SummaryRecord summaryRecord = new SummaryRecord();
        summaryRecord.date = date;
        summaryRecord.steps = stepsStr;
        summaryRecord.calories = caloriesStr;
        summaryRecord.distance = distanceStr;
        summaryRecord.sport = sportStr;
        AppLogger.debug(summaryRecord.toString());
        return summaryRecord;
    }

    /**
     * Holds two 7-byte slots starting at offset 4, each with year, month, day, hour, minute and a
     * 2-byte sport value; with i = 1 the slot starts at offset 11.
     */
    public static void parseTimeRecords(byte[] data, ArrayList<TimeRecord> timeRecords) {
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 2; i++) {
            int year = ByteUtils.toUnsignedInt(data[4 + i * 7]);
            int month = ByteUtils.toUnsignedInt(data[5 + i * 7]);
            int day = ByteUtils.toUnsignedInt(data[6 + i * 7]);
            int hour = ByteUtils.toUnsignedInt(data[7 + i * 7]);
            int minute = ByteUtils.toUnsignedInt(data[8 + i * 7]);
            // 日期为0000-00-00，则不保存
            if (year == 0 && month == 0 && day == 0) {
                continue;
            }
            // The same Calendar is reused for both slots; every date and time field it formats is
            // overwritten here.
            calendar.set(2000 + year, month - 1, day, hour, minute);
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(calendar.getTime());
            byte[] sport = new byte[2];
            System.arraycopy(data, 9 + i * 7, sport, 0, 2);
            String sportStr = ByteUtils.bytesToDecimalString(sport);
            TimeRecord timeRecord = new TimeRecord();
            timeRecord.date = date;
            timeRecord.sport = sportStr;
            AppLogger.info(timeRecord.toString());
            timeRecords.add(timeRecord);
        }
    }

    /**
     * Returns null unless the first three bytes are 181, 4 and 10; the payload after them uses the
     * same layout as parseSummaryAt at index 3.
     */
    public static SummaryRecord parseSummaryPacket(byte[] recordBytes) {
        if (181 == ByteUtils.toUnsignedInt(recordBytes[0])
                && 4 == ByteUtils.toUnsignedInt(recordBytes[1])
                && 10 == ByteUtils.toUnsignedInt(recordBytes[2])) {
            Calendar calendar = Calendar.getInstance();
            // Carries no date field, so the record is stamped with today's date on the phone.
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
            byte[] steps = new byte[4];
            System.arraycopy(recordBytes, 3, steps, 0, 4);
            String stepsStr = ByteUtils.bytesToDecimalString(steps);
            byte[] calories = new byte[2];
            System.arraycopy(recordBytes, 7, calories, 0, 2);
            String caloriesStr = ByteUtils.bytesToDecimalString(calories);
            byte[] distance = new byte[2];
            System.arraycopy(recordBytes, 9, distance, 0, 2);
            DecimalFormat decimalFormat = FormatUtils.createDecimalFormat("#.#");
            String distanceStr = decimalFormat.format(ByteUtils.bytesToInt(distance) * 0.1);
            byte[] sport = new byte[2];
            System.arraycopy(recordBytes, 11, sport, 0, 2);
            String sportStr = ByteUtils.bytesToDecimalString(sport);
            SummaryRecord summaryRecord = new SummaryRecord();
            summaryRecord.date = date;
            summaryRecord.steps = stepsStr;
            summaryRecord.calories = caloriesStr;
            summaryRecord.distance = distanceStr;
            summaryRecord.sport = sportStr;
            return summaryRecord;
        }
        return null;
    }

    /**
     * The session id is at index, the start time at index+1..+5 and the end time at index+6..+10,
     * followed by 2-byte steps, calories and duration, 17 bytes in all.
     */
    public static SessionRecord parseSession(byte[] data, HashMap<Integer, SessionRecord> sessionMap, int index) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.set(2000 + ByteUtils.toUnsignedInt(data[index + 1]),
                ByteUtils.toUnsignedInt(data[index + 2]) - 1,
                ByteUtils.toUnsignedInt(data[index + 3]),
                ByteUtils.toUnsignedInt(data[index + 4]),
                ByteUtils.toUnsignedInt(data[index + 5]));
        String start = sdf.format(calendar.getTime());
        calendar.set(2000 + ByteUtils.toUnsignedInt(data[index + 6]),
                ByteUtils.toUnsignedInt(data[index + 7]) - 1,
                ByteUtils.toUnsignedInt(data[index + 8]),
                ByteUtils.toUnsignedInt(data[index + 9]),
                ByteUtils.toUnsignedInt(data[index + 10]));
        Date endTime = calendar.getTime();
        String end = sdf.format(endTime);
        byte[] totalSteps = new byte[2];
        System.arraycopy(data, index + 11, totalSteps, 0, 2);
        String totalStepsStr = ByteUtils.bytesToDecimalString(totalSteps);
        byte[] totalCalories = new byte[2];
        System.arraycopy(data, index + 13, totalCalories, 0, 2);
        String totalCaloriesStr = ByteUtils.bytesToDecimalString(totalCalories);
        byte[] duration = new byte[2];
        System.arraycopy(data, index + 15, duration, 0, 2);
        String durationStr = ByteUtils.bytesToDecimalString(duration);
        // The record's date is taken from the end time, so a session that crosses midnight is
        // filed under the later day.
        String date = new SimpleDateFormat("yyy-MM-dd", Locale.US).format(endTime);
        SessionRecord sessionRecord = new SessionRecord();
        sessionRecord.date = date;
        sessionRecord.start = start;
        sessionRecord.end = end;
        sessionRecord.totalSteps = totalStepsStr;
        sessionRecord.totalCalories = totalCaloriesStr;
        sessionRecord.duration = durationStr;
        // Starts empty; appendSessionData fills it later.
        sessionRecord.hexStepsList = new ArrayList<>();
        AppLogger.debug(sessionRecord.toString());
        // Keyed by the unsigned id byte; a second session with the same id replaces the earlier
        // entry.
        sessionMap.put(ByteUtils.toUnsignedInt(data[index]), sessionRecord);
        return sessionRecord;
    }

    /**
     * Chunks whose id has no entry from parseSession are dropped silently, so parseSession must
     * run first. The byte count is at index+2 and the step bytes start at index+3.
     */
    public static void appendSessionData(byte[] data, HashMap<Integer, SessionRecord> sessionMap, int index) {
        int sessionId = ByteUtils.toUnsignedInt(data[index]);
        SessionRecord sessionRecord = sessionMap.get(sessionId);
        if (sessionRecord == null) return;
        int count = ByteUtils.toUnsignedInt(data[index + 2]);
        if (sessionRecord.hexStepsList == null) {
            sessionRecord.hexStepsList = new ArrayList<>();
        }
        for (int i = 0; i < count; i++) {
            // Stops early when the count points past the end of the array, so a short packet adds
            // only what it holds.
            if (index + 3 + i >= data.length) break;
            String hex = ByteUtils.toHex(data[index + 3 + i]);
            String binary = ByteUtils.hexToBinary(hex);
            int len = binary.length();
            // Each byte splits into four 2-bit values, taken from the low end: 0x1B is "00011011",
            // which adds "11", "10", "01", "00".
            while (len > 0) {
                String singleStep = binary.substring(len - 2, len);
                sessionRecord.hexStepsList.add(singleStep);
                len = len - 2;
            }
        }
        AppLogger.debug(sessionRecord.toString());
    }

    /**
     * Holds three 6-byte slots from offset 2: year, month, day, hour, minute and a one-byte value.
     * A slot is skipped only when its year byte is 0.
     */
    public static void parseValueRecords(byte[] data, ArrayList<ValueRecord> valueRecords) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 3; i++) {
            byte bYear = data[2 + i * 6];
            byte bMonth = data[3 + i * 6];
            byte bDay = data[4 + i * 6];
            byte bHour = data[5 + i * 6];
            byte bMinute = data[6 + i * 6];
            byte bValue = data[7 + i * 6];
            int year = ByteUtils.toUnsignedInt(bYear);
            if (year == 0) {
                continue;
            }
            calendar.set(2000 + ByteUtils.toUnsignedInt(bYear),
                    ByteUtils.toUnsignedInt(bMonth) - 1,
                    ByteUtils.toUnsignedInt(bDay),
                    ByteUtils.toUnsignedInt(bHour),
                    ByteUtils.toUnsignedInt(bMinute));
            String date = sdf.format(calendar.getTime());
            // The value is a single unsigned byte, so it ranges from 0 to 255.
            String value = ByteUtils.toUnsignedInt(bValue) + "";
            ValueRecord valueRecord = new ValueRecord();
            valueRecord.date = date;
            valueRecord.value = value;
            AppLogger.debug(valueRecord.toString());
            valueRecords.add(valueRecord);
        }
    }

    /**
     * Layout: type at byte 2, date at 4..8, 2-byte steps at 9, 3-byte calories at 11, then 2-byte
     * cStep, cCal and cDistance at 14, 16 and 18.
     */
    public static void parseDetailRecord(byte[] data, ArrayList<DetailRecord> detailRecords) {
        int type = ByteUtils.toUnsignedInt(data[2]);
        // A type byte of 17 is stored as type 1; all other values are kept unchanged.
        if (type == 17) {
            type = 1;
        }
        Calendar calendar = Calendar.getInstance();
        int year = ByteUtils.toUnsignedInt(data[4]);
        int month = ByteUtils.toUnsignedInt(data[5]);
        int day = ByteUtils.toUnsignedInt(data[6]);
        int hour = ByteUtils.toUnsignedInt(data[7]);
        int minute = ByteUtils.toUnsignedInt(data[8]);
        calendar.set(2000 + year, month - 1, day, hour, minute);
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(calendar.getTime());
        byte[] totalSteps = new byte[2];
        System.arraycopy(data, 9, totalSteps, 0, 2);
        String totalStepsStr = ByteUtils.bytesToDecimalString(totalSteps);
        byte[] totalCalories = new byte[3];
        System.arraycopy(data, 11, totalCalories, 0, 3);
        String totalCaloriesStr = ByteUtils.bytesToDecimalString(totalCalories);
        byte[] cStep = new byte[2];
        System.arraycopy(data, 14, cStep, 0, 2);
        String cStepStr = ByteUtils.bytesToDecimalString(cStep);
        byte[] cCal = new byte[2];
        System.arraycopy(data, 16, cCal, 0, 2);
        String cCalStr = ByteUtils.bytesToDecimalString(cCal);
        byte[] cDistance = new byte[2];
        System.arraycopy(data, 18, cDistance, 0, 2);
        DecimalFormat decimalFormat = FormatUtils.createDecimalFormat("#.##");
        // Uses hundredths, unlike the summaries: raw 1234 formats as "12.34".
        String cDistanceStr = decimalFormat.format(ByteUtils.bytesToInt(cDistance) * 0.01);
        DetailRecord detailRecord = new DetailRecord();
        detailRecord.type = type;
        detailRecord.date = date;
        detailRecord.cal = totalCaloriesStr;
        detailRecord.step = totalStepsStr;
        detailRecord.cStep = cStepStr;
        detailRecord.cCal = cCalStr;
        detailRecord.cDistance = cDistanceStr;
        AppLogger.info(detailRecord.toString());
        detailRecords.add(detailRecord);
    }
}
