package com.quaralix.ralbevel.util;

import android.content.Context;
import android.text.TextUtils;

import com.quaralix.ralbevel.database.BandDataDao;
import com.quaralix.ralbevel.entity.BandHeartRate;
import com.quaralix.ralbevel.entity.BandSleep;
import com.quaralix.ralbevel.entity.BandStep;
import com.quaralix.ralbevel.util2.DateUtils;
import com.ralbevel.support.entity.SessionRecord;
import com.ralbevel.support.entity.SummaryRecord;
import com.ralbevel.support.entity.ValueRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 把手环同步来的记录存进数据库：同一天（同一时刻）的记录更新，其余插入
 */
public class BandDataSaver {

    /**
     * 一天的计步汇总；运动时长记在 duration（分钟）
     */
    public static void saveSteps(SummaryRecord record, Context context) {
        if (record == null) return;
        BandStep step = new BandStep(record.steps, record.sport, record.distance, record.calories);
        step.date = record.date;
        BandDataDao dao = BandDataDao.getInstance(context);
        if (dao.hasStep(step.date)) {
            dao.updateStep(step);
        } else {
            dao.insertStep(step);
        }
    }

    public static void saveSteps(Collection<SummaryRecord> records, Context context) {
        if (records == null) return;
        for (SummaryRecord record : records) {
            saveSteps(record, context);
        }
    }

    /**
     * 每段睡眠的状态（01 浅睡，10 深睡，其余清醒）平分这段睡眠的时长
     */
    public static void saveSleep(Collection<SessionRecord> sessions, Context context) {
        if (sessions == null) return;
        BandDataDao dao = BandDataDao.getInstance(context);
        for (SessionRecord session : sessions) {
            List<String> states = session.hexStepsList == null ? new ArrayList<String>() : session.hexStepsList;
            int minutes = DateUtils.getDiffMinutes(session.start, session.end, "yyyy-MM-dd HH:mm");
            int deep = 0, light = 0;
            for (String state : states) {
                if ("10".equals(state)) deep++;
                if ("01".equals(state)) light++;
            }
            int deepMinutes = states.isEmpty() ? 0 : minutes * deep / states.size();
            int lightMinutes = states.isEmpty() ? 0 : minutes * light / states.size();
            BandSleep sleep = new BandSleep(session.start, session.end, String.valueOf(deepMinutes),
                    String.valueOf(lightMinutes), String.valueOf(minutes - deepMinutes - lightMinutes));
            sleep.date = session.date;
            sleep.record = TextUtils.join(" ", states);
            if (dao.hasSleep(sleep.date)) {
                dao.updateSleep(sleep);
            } else {
                dao.insertSleep(sleep);
            }
        }
    }

    public static void saveHeartRates(Collection<ValueRecord> records, Context context) {
        if (records == null) return;
        BandDataDao dao = BandDataDao.getInstance(context);
        ArrayList<BandHeartRate> inserts = new ArrayList<>();
        ArrayList<BandHeartRate> updates = new ArrayList<>();
        for (ValueRecord record : records) {
            BandHeartRate heartRate = new BandHeartRate();
            heartRate.time = record.date;
            heartRate.value = record.value;
            (dao.hasHeartRate(heartRate.time) ? updates : inserts).add(heartRate);
        }
        dao.insertHeartRates(inserts);
        dao.updateHeartRates(updates);
    }
}
