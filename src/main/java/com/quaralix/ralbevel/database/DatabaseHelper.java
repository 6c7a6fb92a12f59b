/*
 * Creates and upgrades the SQLite database of steps, alarms, sleep, heart rate, interval steps and
 * sport sessions, storing most values as TEXT. SQLiteOpenHelper calls onCreate on a new install
 * and onUpgrade when the runtime version exceeds the stored one. Upgrade steps are cumulative,
 * each applying only below its version threshold.
 */
package com.quaralix.ralbevel.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbevel.support.util.AppLogger;
import com.quaralix.ralbevel.entity.CardInfo;
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.util2.SpUtils;

import java.lang.reflect.Type;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    private Context context;

    public DatabaseHelper(Context context) {
        // The version comes from getDbVersion at runtime, so raising what it returns is what
        // triggers onUpgrade.
        super(context, "db_name", null, DateUtils.getDbVersion(context));
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table is built here, step_interval and sport_data included, so a fresh install
        // never needs the upgrade steps that add them.
        db.execSQL("CREATE TABLE step (id INTEGER primary key autoincrement, date TEXT,count TEXT,duration TEXT,distance TEXT,calories TEXT);");
        db.execSQL("CREATE TABLE alarm (id INTEGER primary key autoincrement, name TEXT,time TEXT,type TEXT,state TEXT);");
        db.execSQL("CREATE TABLE sleep (id INTEGER primary key autoincrement, date TEXT,start TEXT,end TEXT,deep TEXT,light TEXT,awake TEXT,record TEXT);");
        db.execSQL("CREATE TABLE heart_rate (id INTEGER primary key autoincrement, time TEXT,value TEXT);");
        db.execSQL("CREATE TABLE step_interval (id INTEGER primary key autoincrement, time TEXT,count TEXT);");
        db.execSQL("CREATE TABLE sport_data (id INTEGER primary key autoincrement, sport_mode INTEGER,sport_start_time TEXT,sport_count TEXT,sport_duration TEXT,sport_distance TEXT,sport_calories TEXT,sport_speed TEXT);");
        AppLogger.info("创建数据库");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            AppLogger.info(String.format("数据库版本升级为%s，更新内容为：%s", newVersion, "重置版本更新"));
            SpUtils.putBoolean(context, "isUpgrade", false);
            // Thresholds chain: upgrading from 27 runs both this and the version-29 step; from 28
            // only the next one.
            if (oldVersion < 28) {
                AppLogger.info("创建间隔步数表");
                db.execSQL("CREATE TABLE step_interval (id INTEGER primary key autoincrement, time TEXT,count TEXT);");
            }
            if (oldVersion < 29) {
                AppLogger.info("创建运动数据表");
                String json = SpUtils.getString(context, "SP_KEY_CARD_MANAGER", "");
                // The sport card (type 2, enabled) is appended only when a card list was already
                // saved; with none saved, nothing is written.
                if (!TextUtils.isEmpty(json)) {
                    AppLogger.info("添加运动卡片");
                    Type type = new TypeToken<List<CardInfo>>() {
                    }.getType();
                    List<CardInfo> cardInfos = new Gson().fromJson(json, type);
                    cardInfos.add(new CardInfo(2, true));
                    String newJson = new Gson().toJson(cardInfos);
                    SpUtils.putString(context, "SP_KEY_CARD_MANAGER", newJson);
                }
                // Same columns as in onCreate, so upgraded and fresh databases end up with
                // matching sport_data tables.
                db.execSQL("CREATE TABLE sport_data (id INTEGER primary key autoincrement, sport_mode INTEGER,sport_start_time TEXT,sport_count TEXT,sport_duration TEXT,sport_distance TEXT,sport_calories TEXT,sport_speed TEXT);");
            }
        }
    }
}
