/*
 * Opens the encrypted offline attendance database as one shared helper and lets the three table
 * classes build and upgrade their tables in it. getInstance creates the helper on its first call,
 * using the application context and a key taken from initEncryption or, when none was set, from
 * the app preferences.
 */
package com.syvaro.skytube.ta.data;

import android.content.Context;
import android.os.Environment;

import com.syvaro.skytube.model.ErrorLogger;
import app.db.sqlite.helper.BaseDbOpenHelper;
import com.syvaro.baselibrary.utils.Logger;
import com.syvaro.skytube.TubeApp;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Map;

public class TADBOpenHelper extends BaseDbOpenHelper {
    private static TADBOpenHelper mInstance;
    private static final String DATABASE_NAME = "taoffline.db";
    private static final int DATABASE_VERSION = 5;
    private static Context mApplicationContext;
    private static String hashKey;

    public static void initEncryption(String HashKey){
        Map<String, Long> eventTimes = Logger.eventTimes;
        // Only takes effect before the first getInstance; a helper already built keeps its key.
        hashKey = HashKey;
    }
    private TADBOpenHelper(Context context, String key) {
        // The key string becomes bytes in the platform default charset before reaching the base
        // helper.
        super(context, DATABASE_NAME, key.getBytes(), null, DATABASE_VERSION, null);
    }

    public static TADBOpenHelper getInstance(Context context) {
        if (mInstance == null) {
            // Only the application context is kept, so a short-lived context passed in is not held
            // by the singleton.
            mApplicationContext = context.getApplicationContext();
            if (hashKey == null){
                hashKey = TubeApp.Companion.getPreferencesHelper().getAppHashKey();
            }
            mInstance = new TADBOpenHelper(mApplicationContext, hashKey);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh database gets all three tables in full here, so the upgrade steps below are not
        // run for it.
        TAOfflineDB.onCreate(db);
        TARecordDB.onCreate(db);
        TAAbnormalDB.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each table class checks oldVersion itself and skips steps its table already has.
        TAOfflineDB.onUpgrade(db, oldVersion, newVersion);
        TARecordDB.onUpgrade(db, oldVersion, newVersion);
        TAAbnormalDB.onUpgrade(db, oldVersion, newVersion);
    }

    private static void exportDB(Context context) {
        // Copies the database file from the app's databases folder to the external storage root
        // under the same name, logging any I/O failure.
        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();
        FileChannel source;
        FileChannel destination;
        String currentDBPath = "/data/" + context.getPackageName() + "/databases/" + DATABASE_NAME;
        String backupDBPath = DATABASE_NAME;
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, backupDBPath);
        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch (IOException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
    }
}
