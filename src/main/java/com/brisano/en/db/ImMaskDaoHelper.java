/*
 * Keeps downloaded masks in one SQLite table, one row per mask id, holding the mask serialised to
 * JSON with Gson and the time it was saved. One process-wide instance built on the application
 * object is shared by all callers, and its synchronized methods run one at a time on it. addData
 * writes or replaces a row; getAllData parses the rows back, most recent save first.
 */
package com.brisano.en.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brisano.en.BrisaNoApp;
import com.brisano.en.bean.MaskBean;
import com.brisano.en.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Local SQLite store of the masks the user has downloaded (shown as "favorites"). Each mask is
 * kept as its JSON under its id, newest first.
 */
public class ImMaskDaoHelper extends SQLiteOpenHelper {

    private static final String TAG = "ImMaskDaoHelper";
    private static final String DB_NAME = "im_mask.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "im_mask";
    private static final String COL_ID = "mask_id";
    private static final String COL_JSON = "mask_json";
    private static final String COL_TIME = "add_time";

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built helper
     * to other threads.
     */
    private static volatile ImMaskDaoHelper instance;
    private final Gson gson = new Gson();

    private ImMaskDaoHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static ImMaskDaoHelper getInstance() {
        if (instance == null) {
            synchronized (ImMaskDaoHelper.class) {
                if (instance == null) {
                    instance = new ImMaskDaoHelper(BrisaNoApp.getInstance());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COL_ID + " INTEGER PRIMARY KEY, "
                + COL_JSON + " TEXT NOT NULL, " + COL_TIME + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so stored masks are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Saves a downloaded mask, replacing an earlier copy with the same id. Masks without an id are
     * not stored.
     */
    public synchronized void addData(MaskBean maskBean) {
        if (maskBean == null || maskBean.getId() == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(COL_ID, maskBean.getId());
            values.put(COL_JSON, gson.toJson(maskBean));
            values.put(COL_TIME, System.currentTimeMillis());
            // REPLACE on the primary key overwrites a mask saved before and gives it a new time,
            // so re-adding an existing mask moves it to the front of getAllData.
            getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LogUtils.e(TAG, "addData", e);
        }
    }

    /**
     * All stored masks, the most recently saved first; empty when there are none.
     */
    public synchronized List<MaskBean> getAllData() {
        List<MaskBean> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(TABLE, new String[]{COL_JSON}, null, null, null, null,
                    COL_TIME + " DESC");
            while (cursor.moveToNext()) {
                // Rows whose JSON parses to null are skipped; on an exception the masks read so
                // far are still returned, and the finally block closes the cursor in every case.
                MaskBean bean = gson.fromJson(cursor.getString(0), MaskBean.class);
                if (bean != null) {
                    result.add(bean);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getAllData", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
