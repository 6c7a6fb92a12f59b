/*
 * Stores and reads fitness-band records in a local SQLite database. The records are daily step
 * totals, half-hour step counts, sleep, alarms, heart-rate samples and sport sessions, kept in the
 * tables step, step_interval, sleep, alarm, heart_rate and sport_data. Every method works through
 * one writable database handle, opened when the object is built; getInstance hands out a single
 * lazily created instance. Reads turn cursor rows into entity objects, close the cursor in
 * finally, print any error and return null, an empty list or the rows read so far. The has*
 * methods test for a row by the same key the matching update* method uses, so a caller can choose
 * between insert and update. Heart-rate batches run in their own transaction, while sport batches
 * rely on the caller's beginTransaction, markTransactionSuccessful and endTransaction.
 */
package com.quaralix.ralbevel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralbevel.support.entity.HeartRate;
import com.ralbevel.support.entity.SportData;
import com.ralbevel.support.entity.StepInterval;
import com.quaralix.ralbevel.entity.Alarm;
import com.quaralix.ralbevel.entity.BandHeartRate;
import com.quaralix.ralbevel.entity.BandSleep;
import com.quaralix.ralbevel.entity.BandStep;
import com.quaralix.ralbevel.entity.HeartRateListEntity;
import com.quaralix.ralbevel.util2.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Caches no data: every read goes to the database, so it sees every write already made through db.
 */
public class BandDataDao {
    /**
     * Set on the first getInstance call and never cleared in this class, so the Context passed
     * first is the one whose helper backs the shared instance.
     */
    private static BandDataDao mInstance;
    /**
     * Opened once in the constructor and never closed here; every query, insert, update, delete
     * and transaction in this class runs on it.
     */
    private SQLiteDatabase db;
    /**
     * Used only by the constructor to open db, and kept as a field afterwards.
     */
    private DatabaseHelper mHelper;

    /**
     * Creates the instance only when none exists; on later calls the mContext argument is ignored.
     */
    public static BandDataDao getInstance(Context mContext) {
        if (mInstance == null) {
            mInstance = new BandDataDao(mContext);
        }
        return mInstance;
    }

    /**
     * Opens the database immediately, so a failure to open shows up here or in getInstance rather
     * than at a later query. Because the constructor is public, calling it directly creates a
     * separate instance with its own helper and handle, apart from the shared one.
     */
    public BandDataDao(Context mContext) {
        mHelper = new DatabaseHelper(mContext);
        db = mHelper.getWritableDatabase();
    }

    /**
     * Finds the step row whose date text equals today's local date in "yyyy-MM-dd" form and
     * returns it with its distance normalised; returns null when no such row exists.
     */
    public BandStep getTodayStep() {
        Cursor cursor = null;
        BandStep step = null;
        Calendar calendar = Calendar.getInstance();
        String date = DateUtils.formatCalendar(calendar, "yyyy-MM-dd");
        try {
            String[] params = {date};
            cursor = db.query("step", null, "date = ?", params, null, null, null);
            // No ORDER BY is given, so if several rows share today's date, whichever row the
            // cursor yields last is used.
            if (cursor.moveToLast()) {
                step = new BandStep();
                step.date = cursor.getString(cursor.getColumnIndex("date"));
                step.count = cursor.getString(cursor.getColumnIndex("count"));
                step.duration = cursor.getString(cursor.getColumnIndex("duration"));
                step.distance = cursor.getString(cursor.getColumnIndex("distance"));
                step.calories = cursor.getString(cursor.getColumnIndex("calories"));
                // Turns a comma decimal separator into a dot, e.g. "1,25" becomes "1.25". The test
                // is > 0, so a string that begins with a comma is not matched here; replace
                // changes every comma in the string.
                if (step.distance.indexOf(",") > 0) {
                    step.distance = step.distance.replace(",", ".");
                }
                // Maps each listed non-ASCII digit to the ASCII digit shown beside it, and the
                // listed separator to ".", so a distance saved under a locale that writes other
                // digits reads back as a plain decimal string.
                step.distance = step.distance.replace("٠", "0")
                        .replace("١", "1")
                        .replace("٢", "2")
                        .replace("٣", "3")
                        .replace("٤", "4")
                        .replace("٥", "5")
                        .replace("٦", "6")
                        .replace("٧", "7")
                        .replace("٨", "8")
                        .replace("٩", "9")
                        .replace("٫", ".");
            }

        } catch (Exception e) {
            // The exception is printed and not rethrown, so the method always returns normally.
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path; the null check covers a query
            // that threw before any cursor was assigned.
            if (cursor != null)
                cursor.close();
        }
        return step;
    }

    /**
     * Dates are stored as "yyyy-MM-dd" text, and that format sorts in calendar order: the year
     * comes first, then the zero-padded month, then the day. Ascending order plus moveToLast
     * therefore gives the newest day. The distance gets the same normalisation as in getTodayStep.
     * Returns null when the table is empty.
     */
    public BandStep getLatestStep() {
        BandStep step = null;
        Cursor cursor = null;
        try {
            cursor = db.query("step", null, null, null, null, null, "date ASC");
            if (cursor.moveToLast()) {
                step = new BandStep();
                step.date = cursor.getString(cursor.getColumnIndex("date"));
                step.count = cursor.getString(cursor.getColumnIndex("count"));
                step.duration = cursor.getString(cursor.getColumnIndex("duration"));
                step.distance = cursor.getString(cursor.getColumnIndex("distance"));
                step.calories = cursor.getString(cursor.getColumnIndex("calories"));
                if (step.distance.indexOf(",") > 0) {
                    step.distance = step.distance.replace(",", ".");
                }
                step.distance = step.distance.replace("٠", "0")
                        .replace("١", "1")
                        .replace("٢", "2")
                        .replace("٣", "3")
                        .replace("٤", "4")
                        .replace("٥", "5")
                        .replace("٦", "6")
                        .replace("٧", "7")
                        .replace("٨", "8")
                        .replace("٩", "9")
                        .replace("٫", ".");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return step;
    }

    /**
     * Works like getTodayStep but on the sleep table, for the day of the given calendar. Only the
     * date text is compared, so the calendar's time of day has no effect. All fields are copied
     * exactly as stored.
     */
    public BandSleep getSleep(Calendar calendar) {
        BandSleep sleep = null;
        Cursor cursor = null;
        String date = DateUtils.formatCalendar(calendar, "yyyy-MM-dd");
        try {
            String[] params = {date};
            cursor = db.query("sleep", null, "date = ?", params, null, null, null);
            // With no ORDER BY, the last row the cursor yields wins if the date appears more than
            // once.
            if (cursor.moveToLast()) {
                sleep = new BandSleep();
                sleep.date = cursor.getString(cursor.getColumnIndex("date"));
                sleep.start = cursor.getString(cursor.getColumnIndex("start"));
                sleep.end = cursor.getString(cursor.getColumnIndex("end"));
                sleep.deep = cursor.getString(cursor.getColumnIndex("deep"));
                sleep.light = cursor.getString(cursor.getColumnIndex("light"));
                sleep.awake = cursor.getString(cursor.getColumnIndex("awake"));
                sleep.record = cursor.getString(cursor.getColumnIndex("record"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return sleep;
    }

    /**
     * Returns the sleep row with the greatest date text, which is the newest day because
     * "yyyy-MM-dd" sorts chronologically, or null when no sleep rows exist.
     */
    public BandSleep getLatestSleep() {
        BandSleep sleep = null;
        Cursor cursor = null;
        try {
            cursor = db.query("sleep", null, null, null, null, null, "date ASC");
            if (cursor.moveToLast()) {
                sleep = new BandSleep();
                sleep.date = cursor.getString(cursor.getColumnIndex("date"));
                sleep.start = cursor.getString(cursor.getColumnIndex("start"));
                sleep.end = cursor.getString(cursor.getColumnIndex("end"));
                sleep.deep = cursor.getString(cursor.getColumnIndex("deep"));
                sleep.light = cursor.getString(cursor.getColumnIndex("light"));
                sleep.awake = cursor.getString(cursor.getColumnIndex("awake"));
                sleep.record = cursor.getString(cursor.getColumnIndex("record"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return sleep;
    }

    /**
     * Returns every step row, oldest day first. Each distance is normalised as in getTodayStep
     * before calories is read.
     */
    public ArrayList<BandStep> getAllSteps() {
        ArrayList<BandStep> array = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query("step", null, null, null, null, null, "date ASC");
            while (cursor.moveToNext()) {
                BandStep step = new BandStep();
                step.date = cursor.getString(cursor.getColumnIndex("date"));
                step.count = cursor.getString(cursor.getColumnIndex("count"));
                step.duration = cursor.getString(cursor.getColumnIndex("duration"));
                step.distance = cursor.getString(cursor.getColumnIndex("distance"));
                if (step.distance.indexOf(",") > 0) {
                    step.distance = step.distance.replace(",", ".");
                }
                step.distance = step.distance.replace("٠", "0")
                        .replace("١", "1")
                        .replace("٢", "2")
                        .replace("٣", "3")
                        .replace("٤", "4")
                        .replace("٥", "5")
                        .replace("٦", "6")
                        .replace("٧", "7")
                        .replace("٨", "8")
                        .replace("٩", "9")
                        .replace("٫", ".");
                step.calories = cursor.getString(cursor.getColumnIndex("calories"));
                // An exception on any row ends the loop early; the catch leaves array holding the
                // rows already added, and that partial list is returned.
                array.add(step);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return array;
    }

    /**
     * Returns every alarm whose type and state are both non-empty. Rows missing either value are
     * deleted as the loop reaches them, so reading the alarms also removes incomplete ones.
     */
    public ArrayList<Alarm> getAllAlarms() {
        ArrayList<Alarm> array = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query("alarm", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                Alarm alarm = new Alarm();
                alarm.id = cursor.getString(cursor.getColumnIndex("id"));
                alarm.time = cursor.getString(cursor.getColumnIndex("time"));
                alarm.type = cursor.getString(cursor.getColumnIndex("type"));
                alarm.state = cursor.getString(cursor.getColumnIndex("state"));
                // TextUtils.isEmpty is true for both null and "", so a missing column value and an
                // empty string are handled the same way.
                if (TextUtils.isEmpty(alarm.type) || TextUtils.isEmpty(alarm.state)) {
                    // The id text is parsed to an int for deleteAlarm. A non-numeric id throws;
                    // the catch ends the loop, and the alarms gathered so far are returned.
                    deleteAlarm(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                } else {
                    array.add(alarm);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return array;
    }

    /**
     * Returns every sleep row oldest date first, with no conversion of the stored text.
     */
    public ArrayList<BandSleep> getAllSleeps() {
        ArrayList<BandSleep> array = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query("sleep", null, null, null, null, null, "date ASC");
            while (cursor.moveToNext()) {
                BandSleep sleep = new BandSleep();
                sleep.date = cursor.getString(cursor.getColumnIndex("date"));
                sleep.start = cursor.getString(cursor.getColumnIndex("start"));
                sleep.end = cursor.getString(cursor.getColumnIndex("end"));
                sleep.deep = cursor.getString(cursor.getColumnIndex("deep"));
                sleep.light = cursor.getString(cursor.getColumnIndex("light"));
                sleep.awake = cursor.getString(cursor.getColumnIndex("awake"));
                sleep.record = cursor.getString(cursor.getColumnIndex("record"));
                array.add(sleep);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return array;
    }

    /**
     * Builds today's 48 half-hour slots, starting at midnight, each labelled "HH:mm-HH:mm" and
     * holding the steps counted in that slot.
     */
    public ArrayList<StepInterval> getStepIntervals() {
        Calendar calendar = Calendar.getInstance();
        // Truncating to today's midnight makes 48 additions of 30 minutes (1440 minutes) land
        // exactly on each slot's end.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        ArrayList<StepInterval> array = new ArrayList<>();
        HashMap<String, StepInterval> map = new HashMap<>();
        // The first slot therefore starts at "00:00".
        String startIntervals = DateUtils.formatCalendar(calendar, "HH:mm");
        String date = DateUtils.formatCalendar(calendar, "yyyy-MM-dd");
        Cursor cursor = null;
        try {
            // The LIKE pattern keeps only rows whose time text contains today's date, e.g.
            // "<today> 09:30". The ascending order is lost once the rows go into the HashMap.
            cursor = db.query("step_interval", null, "time LIKE ?", new String[]{"%" + date + "%"}, null, null, "time ASC");
            while (cursor.moveToNext()) {
                StepInterval stepInterval = new StepInterval();
                stepInterval.time = cursor.getString(cursor.getColumnIndex("time"));
                stepInterval.count = cursor.getString(cursor.getColumnIndex("count"));
                // Rows are keyed by their full stored time text; a later row with the same text
                // overwrites an earlier one.
                map.put(stepInterval.time, stepInterval);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Stored counts are cumulative; each half-hour slot gets the difference to the last non-zero count
        int before = 0;
        // Example: the map holds "<today> 00:30"=120, "<today> 01:00"=0 and "<today> 01:30"=300.
        // Slot "00:00-00:30" gets 120 and before becomes 120. Slot "00:30-01:00" gets "0" and
        // before stays 120. Slot "01:00-01:30" gets 300-120=180.
        for (int i = 0; i < 48; i++) {
            calendar.add(Calendar.MINUTE, 30);
            // The full "yyyy-MM-dd HH:mm" text is built because that is the map's key format.
            String dateStr = DateUtils.formatCalendar(calendar, "yyyy-MM-dd HH:mm");
            // The last five characters are the "HH:mm" end of the slot, used in the label.
            String endIntervals = dateStr.substring(dateStr.length() - 5);
            StepInterval stepInterval = new StepInterval();
            stepInterval.time = String.format("%s-%s", startIntervals, endIntervals);
            if (map.containsKey(dateStr)) {
                int count = Integer.parseInt(map.get(dateStr).count);
                // A stored zero leaves before unchanged, so the next non-zero reading is compared
                // with the last non-zero one, not with zero.
                if (count == 0) {
                    stepInterval.count = "0";
                } else {
                    stepInterval.count = String.valueOf(count - before);
                    before = count;
                }
            } else {
                stepInterval.count = "0";
            }
            array.add(stepInterval);
            // Each slot starts where the previous one ended.
            startIntervals = endIntervals;
        }
        return array;
    }

    /**
     * Ascending time order plus moveToLast returns the row with the greatest time text; returns
     * null when the table is empty.
     */
    public StepInterval getLatestStepInterval() {
        StepInterval interval = null;
        Cursor cursor = null;
        try {
            cursor = db.query("step_interval", null, null, null, null, null, "time ASC");
            if (cursor.moveToLast()) {
                interval = new StepInterval();
                interval.time = cursor.getString(cursor.getColumnIndex("time"));
                interval.count = cursor.getString(cursor.getColumnIndex("count"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return interval;
    }

    /**
     * Descending time order puts the newest sample first. The while loop always breaks after one
     * pass, so it acts as an if. Returns null when no samples exist.
     */
    public HeartRate getLatestHeartRate() {
        HeartRate latestHr = null;
        Cursor cursor = null;
        try {
            cursor = db.query("heart_rate", null, null, null, null, null, "time DESC");
            while (cursor.moveToFirst()) {
                latestHr = new HeartRate();
                latestHr.time = cursor.getString(cursor.getColumnIndex("time"));
                latestHr.value = cursor.getString(cursor.getColumnIndex("value"));
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return latestHr;
    }

    /**
     * Returns the session with the greatest start-time text, or null if there are none. The mode
     * column is read as an int and the other columns as text.
     */
    public SportData getLatestSportData() {
        SportData latestSportData = null;
        Cursor cursor = null;
        try {
            cursor = db.query("sport_data", null, null, null, null, null, "sport_start_time DESC");
            while (cursor.moveToFirst()) {
                latestSportData = new SportData();
                latestSportData.mode = cursor.getInt(cursor.getColumnIndex("sport_mode"));
                latestSportData.startTime = cursor.getString(cursor.getColumnIndex("sport_start_time"));
                latestSportData.count = cursor.getString(cursor.getColumnIndex("sport_count"));
                latestSportData.duration = cursor.getString(cursor.getColumnIndex("sport_duration"));
                latestSportData.distance = cursor.getString(cursor.getColumnIndex("sport_distance"));
                latestSportData.calories = cursor.getString(cursor.getColumnIndex("sport_calories"));
                latestSportData.speed = cursor.getString(cursor.getColumnIndex("sport_speed"));
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return latestSportData;
    }

    /**
     * Returns the sample with the smallest time text, or null if there are none. getHeartRateLists
     * uses it as the earliest day worth reporting.
     */
    public HeartRate getFirstHeartRate() {
        HeartRate firstHr = null;
        Cursor cursor = null;
        try {
            cursor = db.query("heart_rate", null, null, null, null, null, "time ASC");
            while (cursor.moveToFirst()) {
                firstHr = new HeartRate();
                firstHr.time = cursor.getString(cursor.getColumnIndex("time"));
                firstHr.value = cursor.getString(cursor.getColumnIndex("value"));
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return firstHr;
    }

    /**
     * Returns up to seven day entries, today first and then earlier days. The list stops at the
     * first day that ends before the oldest stored sample. A day without samples still gets an
     * entry with an empty list, and its minValue and maxValue are left as the entity's defaults.
     */
    public ArrayList<HeartRateListEntity> getHeartRateLists(Context context, Calendar today) {
        ArrayList<HeartRateListEntity> hrEntities = new ArrayList<>();
        Cursor cursor = null;
        // The oldest sample is read once, before the loop, and reused as the lower bound for every
        // day.
        HeartRate firstHeartRate = getFirstHeartRate();
        for (int i = 0; i < 7; i++) {
            try {
                // Cloning keeps the caller's today unchanged. Each day is moved to 23:59:59 and
                // then stepped back i days.
                Calendar date = (Calendar) today.clone();
                date.set(Calendar.HOUR_OF_DAY, 23);
                date.set(Calendar.MINUTE, 59);
                date.set(Calendar.SECOND, 59);
                date.add(Calendar.DATE, -i);
                // With no samples stored at all, the result is an empty list.
                if (firstHeartRate == null) {
                    break;
                }
                Calendar firstRateCalendar = DateUtils.parseCalendar(firstHeartRate.time, "yyyy-MM-dd HH:mm");
                // Example: the first sample is at D 10:00 and today is D+2. For i=0, 1 and 2 the
                // day ends at or after D 10:00, so those days are kept. For i=3 the end of D-1 is
                // earlier, mistiming is negative and the loop stops, giving three entries.
                long mistiming = date.getTimeInMillis() - firstRateCalendar.getTimeInMillis();
                if (mistiming < 0) {
                    break;
                }
                // val is the number of whole days between this day's end and the first sample.
                long val = mistiming / (24 * 60 * 60 * 1000);
                if (val < 0) {
                    break;
                }
                String dateStr = DateUtils.formatCalendar(date, "yyyy-MM-dd");
                // Collects the samples whose time text contains this day's date, newest first.
                cursor = db.query("heart_rate", null, "time LIKE ?", new String[]{"%" + dateStr + "%"}, null, null, "time DESC");
                HeartRateListEntity hrEntity = new HeartRateListEntity();
                ArrayList<BandHeartRate> heartRates = new ArrayList<>();
                hrEntity.calendar = date;
                hrEntity.calendarStr = dateStr;
                hrEntity.heartRates = heartRates;
                // An empty day is still added, so the result keeps consecutive days.
                if (cursor == null || cursor.getCount() == 0) {
                    hrEntities.add(hrEntity);
                    continue;
                }
                for (int j = 0; j < cursor.getCount(); j++) {
                    cursor.moveToPosition(j);
                    BandHeartRate bandHeartRate = new BandHeartRate();
                    bandHeartRate.time = cursor.getString(cursor.getColumnIndex("time"));
                    bandHeartRate.value = cursor.getString(cursor.getColumnIndex("value"));
                    heartRates.add(bandHeartRate);
                }
                // With one sample, min and max are the same value.
                if (hrEntity.heartRates.size() == 1) {
                    hrEntity.minValue = Integer.parseInt(hrEntity.heartRates.get(0).value);
                    hrEntity.maxValue = Integer.parseInt(hrEntity.heartRates.get(0).value);
                } else {
                    // The comparator compares the values as parsed ints, so "100" ranks above
                    // "95", which a plain string comparison would not do. A non-numeric value
                    // throws, and the catch handles it.
                    hrEntity.maxValue = Integer.parseInt(Collections.max(hrEntity.heartRates, new Comparator<BandHeartRate>() {
                        @Override
                        public int compare(BandHeartRate o1, BandHeartRate o2) {
                            int value = Integer.parseInt(o1.value);
                            int value2 = Integer.parseInt(o2.value);
                            return value > value2 ? 1 : (value < value2 ? -1 : 0);
                        }
                    }).value);
                    hrEntity.minValue = Integer.parseInt(Collections.min(hrEntity.heartRates, new Comparator<BandHeartRate>() {
                        @Override
                        public int compare(BandHeartRate o1, BandHeartRate o2) {
                            int value = Integer.parseInt(o1.value);
                            int value2 = Integer.parseInt(o2.value);
                            return value > value2 ? 1 : (value < value2 ? -1 : 0);
                        }
                    }).value);
                }
                hrEntities.add(hrEntity);
            } catch (Exception e) {
                // Any exception ends the whole seven-day loop; the entries already built are
                // returned.
                e.printStackTrace();
                break;
            } finally {
                // The cursor is closed at the end of every pass and replaced by a new query on the
                // next one.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return hrEntities;
    }

    /**
     * Builds the list and its min and max for a single day, newest sample first. Returns null when
     * that day has no samples.
     */
    public HeartRateListEntity getHeartRateList(Calendar date) {
        HeartRateListEntity hrEntity = null;
        Cursor cursor = null;
        try {
            String dateStr = DateUtils.formatCalendar(date, "yyyy-MM-dd");
            cursor = db.query("heart_rate", null, "time LIKE ?", new String[]{"%" + dateStr + "%"}, null, null, "time DESC");
            if (cursor == null || cursor.getCount() == 0) {
                // Returning from inside try still runs finally, so the cursor is closed.
                return null;
            }
            ArrayList<BandHeartRate> heartRates = new ArrayList<>();
            hrEntity = new HeartRateListEntity();
            hrEntity.calendar = date;
            hrEntity.calendarStr = dateStr;
            hrEntity.heartRates = heartRates;
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                BandHeartRate bandHeartRate = new BandHeartRate();
                bandHeartRate.time = cursor.getString(cursor.getColumnIndex("time"));
                bandHeartRate.value = cursor.getString(cursor.getColumnIndex("value"));
                heartRates.add(bandHeartRate);
            }
            if (hrEntity.heartRates.size() == 1) {
                hrEntity.minValue = Integer.parseInt(hrEntity.heartRates.get(0).value);
                hrEntity.maxValue = Integer.parseInt(hrEntity.heartRates.get(0).value);
            } else {
                hrEntity.maxValue = Integer.parseInt(Collections.max(hrEntity.heartRates, new Comparator<BandHeartRate>() {
                    @Override
                    public int compare(BandHeartRate o1, BandHeartRate o2) {
                        int value = Integer.parseInt(o1.value);
                        int value2 = Integer.parseInt(o2.value);
                        return value > value2 ? 1 : (value < value2 ? -1 : 0);
                    }
                }).value);
                hrEntity.minValue = Integer.parseInt(Collections.min(hrEntity.heartRates, new Comparator<BandHeartRate>() {
                    @Override
                    public int compare(BandHeartRate o1, BandHeartRate o2) {
                        int value = Integer.parseInt(o1.value);
                        int value2 = Integer.parseInt(o2.value);
                        return value > value2 ? 1 : (value < value2 ? -1 : 0);
                    }
                }).value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hrEntity;
    }

    /**
     * Compares text: "sport_start_time >= day" is true for every start time on that day (e.g.
     * "<day> 08:15" sorts after "<day>" because it is longer with the same prefix) and on any
     * later day. The result is ordered newest first.
     */
    public ArrayList<SportData> getSportData(Calendar date) {
        ArrayList<SportData> sportDataList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String dateStr = DateUtils.formatCalendar(date, "yyyy-MM-dd");
            cursor = db.query("sport_data", null, "sport_start_time >= ?", new String[]{dateStr}, null, null, "sport_start_time DESC");
            while (cursor.moveToNext()) {
                SportData sportData = new SportData();
                sportData.mode = cursor.getInt(cursor.getColumnIndex("sport_mode"));
                sportData.startTime = cursor.getString(cursor.getColumnIndex("sport_start_time"));
                sportData.count = cursor.getString(cursor.getColumnIndex("sport_count"));
                sportData.duration = cursor.getString(cursor.getColumnIndex("sport_duration"));
                sportData.distance = cursor.getString(cursor.getColumnIndex("sport_distance"));
                sportData.calories = cursor.getString(cursor.getColumnIndex("sport_calories"));
                sportData.speed = cursor.getString(cursor.getColumnIndex("sport_speed"));
                sportDataList.add(sportData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return sportDataList;
    }

    /**
     * Returns every sport session, newest start time first, or an empty list if the table is empty
     * or the read fails.
     */
    public ArrayList<SportData> getAllSportData() {
        ArrayList<SportData> sportDataList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query("sport_data", null, null, null, null, null, "sport_start_time DESC");
            while (cursor.moveToNext()) {
                SportData sportData = new SportData();
                sportData.mode = cursor.getInt(cursor.getColumnIndex("sport_mode"));
                sportData.startTime = cursor.getString(cursor.getColumnIndex("sport_start_time"));
                sportData.count = cursor.getString(cursor.getColumnIndex("sport_count"));
                sportData.duration = cursor.getString(cursor.getColumnIndex("sport_duration"));
                sportData.distance = cursor.getString(cursor.getColumnIndex("sport_distance"));
                sportData.calories = cursor.getString(cursor.getColumnIndex("sport_calories"));
                sportData.speed = cursor.getString(cursor.getColumnIndex("sport_speed"));
                sportDataList.add(sportData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return sportDataList;
    }

    /**
     * BETWEEN includes both bounds and compares text, so earliest and latest must use the stored
     * "yyyy-MM-dd HH:mm" form. Example: "<day> 00:00" to "<day> 23:59" returns that day's samples,
     * oldest first.
     */
    public ArrayList<BandHeartRate> getHeartRatesBetween(String earliest, String latest) {
        ArrayList<BandHeartRate> heartRates = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query("heart_rate", null, "time BETWEEN ? AND ?", new String[]{earliest, latest}, null, null, "time ASC");
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                BandHeartRate bandHeartRate = new BandHeartRate();
                bandHeartRate.time = cursor.getString(cursor.getColumnIndex("time"));
                bandHeartRate.value = cursor.getString(cursor.getColumnIndex("value"));
                heartRates.add(bandHeartRate);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return heartRates;
    }

    /**
     * Returns the new row id, or -1 when the insert fails, since SQLiteDatabase.insert reports
     * failure that way instead of throwing. No duplicate check is made; hasStep tests for an
     * existing date.
     */
    public long insertStep(BandStep step) {
        ContentValues cv = new ContentValues();
        cv.put("date", step.date);
        cv.put("count", step.count);
        cv.put("duration", step.duration);
        cv.put("distance", step.distance);
        cv.put("calories", step.calories);
        return db.insert("step", null, cv);
    }

    /**
     * Stores the interval text and count as given; hasStepInterval and updateStepInterval later
     * match rows by the last five characters of this time.
     */
    public long insertStepInterval(StepInterval interval) {
        ContentValues cv = new ContentValues();
        cv.put("time", interval.time);
        cv.put("count", interval.count);
        return db.insert("step_interval", null, cv);
    }

    /**
     * Only time, type and state are written; alarm.id is not put into the row.
     */
    public long insertAlarm(Alarm alarm) {
        ContentValues cv = new ContentValues();
        cv.put("time", alarm.time);
        cv.put("type", alarm.type);
        cv.put("state", alarm.state);
        return db.insert("alarm", null, cv);
    }

    /**
     * Writes every sleep field as given, with no check for an existing row on the same date.
     */
    public long insertSleep(BandSleep sleep) {
        ContentValues cv = new ContentValues();
        cv.put("date", sleep.date);
        cv.put("start", sleep.start);
        cv.put("end", sleep.end);
        cv.put("deep", sleep.deep);
        cv.put("light", sleep.light);
        cv.put("awake", sleep.awake);
        cv.put("record", sleep.record);
        return db.insert("sleep", null, cv);
    }

    /**
     * Inserts all samples in one transaction. A row that fails makes insert return -1 without
     * throwing, so that row is skipped and the rest still commit. An exception skips
     * setTransactionSuccessful, so endTransaction rolls back the whole batch.
     */
    public void insertHeartRates(ArrayList<BandHeartRate> bandHeartRates) {
        db.beginTransaction();
        try {
            for (BandHeartRate bandHeartRate : bandHeartRates) {
                ContentValues cv = new ContentValues();
                cv.put("time", bandHeartRate.time);
                cv.put("value", bandHeartRate.value);
                db.insert("heart_rate", null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Has no transaction of its own. The first failed insert throws IllegalArgumentException, and
     * the rows inserted before it remain unless the caller wrapped the call in beginTransaction
     * and ended it without markTransactionSuccessful.
     */
    public void insertSportData(ArrayList<SportData> sportDatas) {
        try {
            for (SportData sportData : sportDatas) {
                ContentValues cv = new ContentValues();
                cv.put("sport_mode", sportData.mode);
                cv.put("sport_start_time", sportData.startTime);
                cv.put("sport_count", sportData.count);
                cv.put("sport_duration", sportData.duration);
                cv.put("sport_distance", sportData.distance);
                cv.put("sport_calories", sportData.calories);
                cv.put("sport_speed", sportData.speed);
                if (db.insert("sport_data", null, cv) == -1) {
                    throw new IllegalArgumentException("insert error");
                }
            }
        } catch (Exception e) {
            // The exception is passed on to the caller unchanged.
            throw e;
        }
    }

    /**
     * The id is bound as text; if no row matches, nothing is deleted.
     */
    public void deleteAlarm(int id) {
        db.delete("alarm", "id = ?", new String[]{Integer.toString(id)});
    }

    /**
     * Tests for a step row with exactly this date text; the cursor is closed on both return paths.
     */
    public boolean hasStep(String date) {
        String sql = "SELECT * FROM step WHERE date = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{date});
        if (cursor.getCount() == 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Tests for a sleep row with exactly this date text, the same key updateSleep matches on.
     */
    public boolean hasSleep(String date) {
        String sql = "SELECT * FROM sleep WHERE date = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{date});
        if (cursor.getCount() == 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Tests for a sample with exactly this time text, the same key updateHeartRates matches on.
     */
    public boolean hasHeartRate(String dateTime) {
        String sql = "SELECT * FROM heart_rate WHERE time = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{dateTime});
        if (cursor.getCount() == 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Matches any row whose time contains the last five characters of dateTime. dateTime must be
     * at least five characters long, or substring throws.
     */
    public boolean hasStepInterval(String dateTime) {
        Cursor cursor = db.query("step_interval", null, "time LIKE ?", new String[]{"%" + dateTime.substring(dateTime.length() - 5) + "%"}, null, null, "time DESC");
        if (cursor.getCount() == 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Matches any session whose start time contains dateTime anywhere in its text.
     */
    public boolean hasSportData(String dateTime) {
        Cursor cursor = db.query("sport_data", null, "sport_start_time LIKE ?", new String[]{"%" + dateTime + "%"}, null, null, "sport_start_time DESC");
        if (cursor.getCount() == 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Rewrites every step row with this date. If none exists, nothing changes and no error is
     * raised.
     */
    public void updateStep(BandStep step) {
        String whereClause = "date = ?";
        ContentValues cv = new ContentValues();
        cv.put("date", step.date);
        cv.put("count", step.count);
        cv.put("duration", step.duration);
        cv.put("distance", step.distance);
        cv.put("calories", step.calories);
        db.update("step", cv, whereClause, new String[]{step.date});
    }

    /**
     * Matches by the alarm's id text. The id column itself is not written, so the row keeps its
     * id.
     */
    public void updateAlarm(Alarm alarm) {
        String whereClause = "id = ?";
        ContentValues cv = new ContentValues();
        cv.put("time", alarm.time);
        cv.put("type", alarm.type);
        cv.put("state", alarm.state);
        db.update("alarm", cv, whereClause, new String[]{alarm.id});
    }

    public void updateSleep(BandSleep sleep) {
        String whereClause = "date = ?";
        ContentValues cv = new ContentValues();
        cv.put("date", sleep.date);
        cv.put("start", sleep.start);
        cv.put("end", sleep.end);
        cv.put("deep", sleep.deep);
        cv.put("light", sleep.light);
        cv.put("awake", sleep.awake);
        cv.put("record", sleep.record);
        db.update("sleep", cv, whereClause, new String[]{sleep.date});
    }

    /**
     * Rewrites each sample's value by exact time within one transaction. An exception rolls back
     * every update in the batch.
     */
    public void updateHeartRates(ArrayList<BandHeartRate> bandHeartRates) {
        db.beginTransaction();
        try {
            for (BandHeartRate bandHeartRate : bandHeartRates) {
                String whereClause = "time = ?";
                ContentValues cv = new ContentValues();
                cv.put("time", bandHeartRate.time);
                cv.put("value", bandHeartRate.value);
                db.update("heart_rate", cv, whereClause, new String[]{bandHeartRate.time});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Uses the same matching as hasStepInterval, by the last five characters of interval.time.
     * Every matching row gets the full new time and count.
     */
    public void updateStepInterval(StepInterval interval) {
        String whereClause = "time LIKE ?";
        ContentValues cv = new ContentValues();
        cv.put("time", interval.time);
        cv.put("count", interval.count);
        db.update("step_interval", cv, whereClause, new String[]{"%" + interval.time.substring(interval.time.length() - 5) + "%"});
    }

    /**
     * The start time is used only to match rows and is not rewritten. There is no transaction of
     * its own, and exceptions reach the caller.
     */
    public void updateSportData(ArrayList<SportData> sportDatas) {
        try {
            for (SportData sportData : sportDatas) {
                String whereClause = "sport_start_time LIKE ?";
                ContentValues cv = new ContentValues();
                cv.put("sport_mode", sportData.mode);
                cv.put("sport_count", sportData.count);
                cv.put("sport_duration", sportData.duration);
                cv.put("sport_distance", sportData.distance);
                cv.put("sport_calories", sportData.calories);
                cv.put("sport_speed", sportData.speed);
                db.update("sport_data", cv, whereClause, new String[]{"%" + sportData.startTime + "%"});
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Deletes every row in step_interval.
     */
    public void clearStepIntervals() {
        db.delete("step_interval", null, null);
    }

    /**
     * Starts a transaction on the shared handle, so every call made through this class until
     * endTransaction is part of it. A nested call such as insertHeartRates joins it. Calls must
     * run in the order beginTransaction, work, markTransactionSuccessful, endTransaction.
     */
    public void beginTransaction() {
        db.beginTransaction();
    }

    /**
     * Without this call before endTransaction, the work since beginTransaction is rolled back
     * instead of committed.
     */
    public void markTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    /**
     * Commits if markTransactionSuccessful was called, otherwise rolls back. It should run in a
     * finally block so the transaction is always closed.
     */
    public void endTransaction() {
        db.endTransaction();
    }

}
