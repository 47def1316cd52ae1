/*
 * SQLiteOpenHelper for a version 1 database with the default cursor factory. onCreate runs one
 * schema statement the first time the database is opened, and the upgrade hook has no body.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import textcodec.runtime.core.decoder.impl.SecondaryStringDecoder;
import textcodec.runtime.core.decoder.impl.StringDecoder;

public class OneTrackDbHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = null;
    public static final String COLUMN_ID = null;
    public static final String COLUMN_TYPE = null;
    public static final String COLUMN_DATA = null;
    public static final String COLUMN_TIME = null;
    public static final String COLUMN_EVENT = null;
    public static final String COLUMN_EXTRA = null;
    public static final String COLUMN_PRIORITY = null;
    public static final String COLUMN_STATUS = null;

    public OneTrackDbHelper(Context context) {
        super(context, SecondaryStringDecoder.adPosition(new byte[0], 201), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist, so changing this statement does not
        // affect databases that are already installed.
        db.execSQL(StringDecoder.decode(new byte[0], 213));
        Log.d(SecondaryStringDecoder.adPosition(new byte[0], 93), SecondaryStringDecoder.adPosition(new byte[0], 20));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
