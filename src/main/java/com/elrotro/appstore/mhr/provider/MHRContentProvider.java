/*
 * Exposes several SQLite tables from the shared StudyDbHelper to other components through content
 * URIs under one authority. The static uriMatcher turns each request URI into an integer code, and
 * every CRUD method switches on that code to pick a table, fill in default or bookkeeping columns,
 * and run the matching SQLiteDatabase call. Paths ending in /init reach the same tables as their
 * plain forms but set the sync flag to 0 or leave it unset, and some of them send fewer change
 * notifications. Changes are announced on derived URIs with an extra update or delete segment, so
 * observers must watch descendants. onCreate must run before any other method, because they all
 * read dbHelper.
 */
package com.elrotro.appstore.mhr.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.study.db.StudyDbHelper;
import app.util.SpUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

public class MHRContentProvider extends ContentProvider {
    /**
     * Static and public, so one helper and its database connection are shared by every instance of
     * this provider and by any other code in the process that reads this field; it is assigned
     * only when still null.
     */
    public static StudyDbHelper dbHelper;

    //baby_info表
    private static final int CODE_BABY_INFO = 8;
    /**
     * Each code below is the value uriMatcher returns for a path, and each table name is passed
     * straight to SQLiteDatabase; an init code and its plain code always resolve to the same
     * table.
     */
    private static final String TABLE_BABY_INFO = "baby_info";

    //update表-班级ID
    private static final int CODE_UPDATE_CLASS = 10;
    private static final String TABLE_UPDATE_CLASS = "update_class";
    //update表-课程ID
    private static final int CODE_UPDATE_CH = 11;
    private static final String TABLE_UPDATE_CH = "update_ch";

    //最近播放班级表
    private static final int CODE_REC_CLASS = 12;
    private static final String TABLE_REC_CLASS = "rec_class";

    //最近播放课程表
    private static final int CODE_REC_CH = 13;
    private static final String TABLE_REC_CH = "rec_ch";

    //analyze_data表
    private static final int CODE_ANALYZE = 14;
    private static final String TABLE_ANALYZE = "analyze_data";

    //update表-班级ID初始化
    private static final int CODE_UPDATE_CLASS_INIT = 100;

    //update表-课程ID初始化
    private static final int CODE_UPDATE_CH_INIT = 110;

    //prop_config表-道具配置
    private static final int CODE_PROP_CONFIG = 273;
    private static final String TABLE_PROP_CONFIG = "prop_config";


    //prop_log表-道具使用记录
    private static final int CODE_PROP_LOG = 272;
    /**
     * Goes to the same prop_log table as CODE_PROP_LOG; only the sync-flag handling in insert and
     * update differs.
     */
    private static final int CODE_PROP_LOG_INIT = 274;
    private static final String TABLE_PROP_LOG = "prop_log";

    //review_log表
    private static final int CODE_REVIEW_LOG_INIT = 547;
    private static final int CODE_REVIEW_LOG = 546;
    private static final String TABLE_REVIEW_LOG = "review_log";

    //写字记录
    private static final int CODE_WRITING_LOG_INIT = 549;
    private static final int CODE_WRITING_LOG = 548;
    private static final String TABLE_WRITING_LOG = "writing_record";
    //ch_coin表-课程得到的金币数
    private static final int CODE_REC_CH_COIN = 20;
    private static final String TABLE_CH_COIN = "ch_coin";

    //rec_wrong表-课程错题存储
    private static final int CODE_REC_WRONG = 21;
    private static final String TABLE_WRONG = "rec_wrong";

    /**
     * Starts with NO_MATCH, so any URI not registered below matches as -1 and falls to the default
     * branch of every switch, which throws IllegalArgumentException.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.elrotro.appstore.read.provider", "rec_class", CODE_REC_CLASS);
        uriMatcher.addURI("com.elrotro.appstore.read.provider", "rec_ch", CODE_REC_CH);
        uriMatcher.addURI("com.elrotro.appstore.read.provider", "rec_wrong", CODE_REC_WRONG);
        uriMatcher.addURI("com.elrotro.appstore.read.provider", "ch_coin", CODE_REC_CH_COIN);
        uriMatcher.addURI("com.elrotro.appstore.read.provider", "analyze_data", CODE_ANALYZE);
        uriMatcher.addURI("com.elrotro.appstore.read.provider", "update_class", CODE_UPDATE_CLASS);
        uriMatcher.addURI("com.elrotro.appstore.read.provider", "update_ch", CODE_UPDATE_CH);
        // The init paths are registered for insert and update only; query, delete and getType have
        // no case for them and throw when given one.
        uriMatcher.addURI("com.elrotro.appstore.read.provider", "update_ch/init", CODE_UPDATE_CH_INIT);
        uriMatcher.addURI("com.elrotro.appstore.read.provider", "update_class/init", CODE_UPDATE_CLASS_INIT);
        uriMatcher.addURI("com.elrotro.appstore.read.provider", "baby_info", CODE_BABY_INFO);
        uriMatcher.addURI("com.elrotro.appstore.read.provider", "prop_config", CODE_PROP_CONFIG);
        uriMatcher.addURI("com.elrotro.appstore.read.provider", "prop_log", CODE_PROP_LOG);
        uriMatcher.addURI("com.elrotro.appstore.read.provider", "prop_log/init", CODE_PROP_LOG_INIT);
        uriMatcher.addURI("com.elrotro.appstore.read.provider", "review_log/init", CODE_REVIEW_LOG_INIT);
        uriMatcher.addURI("com.elrotro.appstore.read.provider", "review_log", CODE_REVIEW_LOG);
        uriMatcher.addURI("com.elrotro.appstore.read.provider", "writing_record/init", CODE_WRITING_LOG_INIT);
        uriMatcher.addURI("com.elrotro.appstore.read.provider", "writing_record", CODE_WRITING_LOG);
    }

    @Override
    public boolean onCreate() {
        // The null check keeps a helper created earlier by another instance, so the database is
        // opened only once per process.
        if (dbHelper == null) {
            dbHelper = new StudyDbHelper(getContext());
        }
        // The constructor cannot return null, so this returns true unless the constructor throws.
        return dbHelper != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The returned cursor comes from the shared readable database and is owned by the caller,
        // which must close it.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        // Every readable table takes the caller's projection, selection, arguments and sort order
        // unchanged, with no grouping or having clause.
        switch (uriMatcher.match(uri)) {
            case CODE_REC_CLASS:
                cursor = db.query(TABLE_REC_CLASS, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CODE_REC_CH:
                cursor = db.query(TABLE_REC_CH, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CODE_ANALYZE:
                cursor = db.query(TABLE_ANALYZE, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CODE_REC_WRONG:
                cursor = db.query(TABLE_WRONG, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CODE_REC_CH_COIN:
                cursor = db.query(TABLE_CH_COIN, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CODE_UPDATE_CLASS:
                cursor = db.query(TABLE_UPDATE_CLASS, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CODE_UPDATE_CH:
                cursor = db.query(TABLE_UPDATE_CH, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CODE_BABY_INFO:
                cursor = db.query(TABLE_BABY_INFO, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CODE_PROP_CONFIG:
                cursor = db.query(TABLE_PROP_CONFIG, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CODE_PROP_LOG:
                cursor = db.query(TABLE_PROP_LOG, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CODE_REVIEW_LOG:
                cursor = db.query(TABLE_REVIEW_LOG, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CODE_WRITING_LOG:
                cursor = db.query(TABLE_WRITING_LOG, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Undefined URI: " + uri);

        }
        return cursor;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        // Every registered plain path reports the same directory MIME type; the init codes are
        // absent here, so getType on an init URI throws.
        int code = uriMatcher.match(uri);
        switch (code) {
            case CODE_UPDATE_CLASS:
            case CODE_UPDATE_CH:
            case CODE_BABY_INFO:
            case CODE_REC_CH:
            case CODE_REC_CLASS:
            case CODE_ANALYZE:
            case CODE_REC_WRONG:
            case CODE_REC_CH_COIN:
            case CODE_PROP_LOG:
            case CODE_PROP_CONFIG:
            case CODE_REVIEW_LOG:
            case CODE_WRITING_LOG:
                return "vnd.android.cursor.dir/com.elrotro.provider";
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }

    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The switch below mutates the supplied values in place before inserting, adding generated
        // ids, timestamps and flags.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long flag;
        // When set, the plain URI is not notified after a successful insert; only the URI with the
        // new row id is.
        boolean notUri = false;
        switch (uriMatcher.match(uri)) {
            case CODE_REC_CLASS:
                // play_id gets a random UUID string only when the caller gave none, so a
                // caller-supplied id is kept as is.
                if (!values.containsKey("play_id")) {
                    values.put("play_id", UUID.randomUUID().toString());
                }
                flag = db.insert(TABLE_REC_CLASS, null, values);
                break;
            case CODE_REC_CH:
                if (!values.containsKey("play_id")) {
                    values.put("play_id", UUID.randomUUID().toString());
                }
                if (!values.containsKey("uid")) {
                    // uid is filled from SpUtils under the key SP_KEY_UID only when the caller did
                    // not supply one.
                    values.put("uid", SpUtils.getString(getContext(), "SP_KEY_UID"));
                }
                flag = db.insert(TABLE_REC_CH, null, values);
                break;
            case CODE_ANALYZE:
                flag = db.insert(TABLE_ANALYZE, null, values);
                break;
            case CODE_REC_CH_COIN:
                // A coin row is stored only when u_ch_coin is present and above zero; with 0 or a
                // missing key, flag becomes -1, so insert returns null and no notification is
                // sent.
                if (values.containsKey("u_ch_coin") && values.getAsInteger("u_ch_coin") > 0) {
                    flag = db.insert(TABLE_CH_COIN, null, values);
                } else {
                    flag = -1;
                }
                break;
            case CODE_REC_WRONG:
                if (!values.containsKey("play_id")) {
                    values.put("play_id", UUID.randomUUID().toString());
                }

                if (!values.containsKey("uid")) {
                    values.put("uid", SpUtils.getString(getContext(), "SP_KEY_UID"));
                }
                flag = db.insert(TABLE_WRONG, null, values);
                break;
            case CODE_UPDATE_CLASS:
                // Plain inserts always force is_need_sync to 1 and stamp modification_time,
                // overwriting any caller values for those columns.
                values.put("is_need_sync", 1);
                values.put("modification_time", System.currentTimeMillis());
                flag = db.insert(TABLE_UPDATE_CLASS, null, values);
                // On success observers receive three notifications, for example for row 5:
                // .../update_class/update here, then .../update_class and .../update_class/5 at
                // the end of the method.
                if (-1 != flag)
                    getContext().getContentResolver().notifyChange(uri.buildUpon().appendPath("update").build(), null);
                break;
            case CODE_UPDATE_CH:
                values.put("is_need_sync", 1);
                values.put("modification_time", System.currentTimeMillis());
                flag = db.insert(TABLE_UPDATE_CH, null, values);
                if (-1 != flag)
                    getContext().getContentResolver().notifyChange(uri.buildUpon().appendPath("update").build(), null);
                break;
            case CODE_UPDATE_CLASS_INIT:
                // Init inserts stamp modification_time but leave is_need_sync as the caller set
                // it, and notUri limits notification to the id URI, for example
                // .../update_class/init/5.
                values.put("modification_time", System.currentTimeMillis());
                flag = db.insert(TABLE_UPDATE_CLASS, null, values);
                notUri = true;
                break;
            case CODE_UPDATE_CH_INIT:
                values.put("modification_time", System.currentTimeMillis());
                flag = db.insert(TABLE_UPDATE_CH, null, values);
                notUri = true;
                break;
            case CODE_BABY_INFO:
                flag = db.insert(TABLE_BABY_INFO, null, values);
                break;
            case CODE_PROP_CONFIG:
                flag = db.insert(TABLE_PROP_CONFIG, null, values);
                break;
            case CODE_PROP_LOG:
                flag = db.insert(TABLE_PROP_LOG, null, values);
                break;
            case CODE_PROP_LOG_INIT:
                // The sync flag here is named isNeedSync, unlike is_need_sync in the other tables,
                // and an init insert always sets it to 0.
                values.put("isNeedSync", 0);
                flag = db.insert(TABLE_PROP_LOG, null, values);
                notUri = true;
                break;
            case CODE_REVIEW_LOG_INIT:
                // Init review rows are always stored with is_need_sync 0, whatever the caller
                // passed.
                values.put("is_need_sync",0);
                // When only one of clzId and clzType is present, the other is copied from it as a
                // string: clzType 3 gives clzId "3". After that first copy both keys exist, so the
                // second check does nothing; with neither key, neither is added.
                if (!values.containsKey("clzId")
                        && values.containsKey("clzType")) {
                    values.put("clzId", "" + values.get("clzType"));
                }
                if (!values.containsKey("clzType")
                        && values.containsKey("clzId")) {
                    values.put("clzType", "" + values.get("clzId"));
                }
                flag = db.insert(TABLE_REVIEW_LOG, null, values);
                notUri = true;
                break;
            case CODE_REVIEW_LOG:
                // createTime and updateTime each default to the current time in milliseconds only
                // when absent; the two calls can differ by a millisecond.
                if (!values.containsKey("createTime"))
                    values.put("createTime", System.currentTimeMillis());
                if (!values.containsKey("updateTime"))
                    values.put("updateTime", System.currentTimeMillis());

                if (!values.containsKey("clzId")
                        && values.containsKey("clzType")) {
                    values.put("clzId", "" + values.get("clzType"));
                }
                if (!values.containsKey("clzType")
                        && values.containsKey("clzId")) {
                    values.put("clzType", "" + values.get("clzId"));
                }
                flag = db.insert(TABLE_REVIEW_LOG, null, values);
                break;

            // Unlike the other init branches, notUri stays false here, so .../writing_record/init
            // and its id URI are both notified.
            case CODE_WRITING_LOG_INIT:
                if (!values.containsKey("endTime"))
                    values.put("endTime", System.currentTimeMillis());

                if (!values.containsKey("pkgName"))
                    values.put("pkgName", getContext().getPackageName());

                flag = db.insert(TABLE_WRITING_LOG, null, values);
                break;
            case CODE_WRITING_LOG:
                if (!values.containsKey("endTime"))
                    values.put("endTime", System.currentTimeMillis());

                if (!values.containsKey("pkgName"))
                    values.put("pkgName", getContext().getPackageName());
                flag = db.insert(TABLE_WRITING_LOG, null, values);
                // Plain writing inserts also notify .../writing_record/update, so observers of
                // update events hear about new rows too.
                if (-1 != flag)
                    getContext().getContentResolver().notifyChange(uri.buildUpon().appendPath("update").build(), null);

                break;


            default:
                throw new IllegalArgumentException("Undefined URI: " + uri);
        }
        // SQLiteDatabase.insert returns -1 on failure, so -1 means no row was stored and null is
        // returned with no notification.
        if (-1 != flag) {
            if (!notUri)
                getContext().getContentResolver().notifyChange(uri, null);
            getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(uri, flag), null);
            // The returned URI is the request URI with the new rowid appended, for example
            // .../rec_ch/12; because it carries an extra segment, it does not match uriMatcher if
            // passed back in.
            return ContentUris.withAppendedId(uri, flag);
        } else {
            return null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row of the matched table, and the count returned by
        // SQLiteDatabase is passed back unchanged.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rows;
        switch (uriMatcher.match(uri)) {
            case CODE_REC_CLASS:
                rows = db.delete(TABLE_REC_CLASS, selection, selectionArgs);
                break;
            case CODE_REC_CH:
                rows = db.delete(TABLE_REC_CH, selection, selectionArgs);
                break;
            case CODE_ANALYZE:
                rows = db.delete(TABLE_ANALYZE, selection, selectionArgs);
                break;
            case CODE_REC_WRONG:
                rows = db.delete(TABLE_WRONG, selection, selectionArgs);
                break;
            case CODE_REC_CH_COIN:
                rows = db.delete(TABLE_CH_COIN, selection, selectionArgs);
                break;
            case CODE_UPDATE_CLASS:
                rows = db.delete(TABLE_UPDATE_CLASS, selection, selectionArgs);
                break;
            case CODE_UPDATE_CH:
                rows = db.delete(TABLE_UPDATE_CH, selection, selectionArgs);
                break;
            case CODE_BABY_INFO:
                rows = db.delete(TABLE_BABY_INFO, selection, selectionArgs);
                break;
            case CODE_PROP_CONFIG:
                rows = db.delete(TABLE_PROP_CONFIG, selection, selectionArgs);
                break;
            case CODE_PROP_LOG:
                rows = db.delete(TABLE_PROP_LOG, selection, selectionArgs);
                break;
            case CODE_REVIEW_LOG:
                rows = db.delete(TABLE_REVIEW_LOG, selection, selectionArgs);
                break;
            case CODE_WRITING_LOG:
                rows = db.delete(TABLE_WRITING_LOG, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Undefined URI: " + uri);
        }
        // Only the derived .../delete URI is notified, and only when at least one row went, so
        // observers of the plain URI hear nothing unless they watch descendants.
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri.buildUpon().appendPath("delete").build(), null);
        }
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rows;
        switch (uriMatcher.match(uri)) {
            case CODE_REC_CLASS:
                // Recent-play and wrong-answer updates always overwrite time with the current
                // time, so a caller cannot set it.
                values.put("time", System.currentTimeMillis());
                rows = db.update(TABLE_REC_CLASS, values, selection, selectionArgs);
                break;
            case CODE_REC_CH:
                values.put("time", System.currentTimeMillis());
                rows = db.update(TABLE_REC_CH, values, selection, selectionArgs);
                break;
            case CODE_ANALYZE:
                rows = db.update(TABLE_ANALYZE, values, selection, selectionArgs);
                break;
            case CODE_REC_WRONG:
                values.put("time", System.currentTimeMillis());
                rows = db.update(TABLE_WRONG, values, selection, selectionArgs);
                break;
            case CODE_REC_CH_COIN:
                rows = db.update(TABLE_CH_COIN, values, selection, selectionArgs);
                break;
            case CODE_UPDATE_CLASS:
                // Plain updates force is_need_sync to 1 on every matched row; the init updates
                // below only refresh modification_time.
                values.put("is_need_sync", 1);
                values.put("modification_time", System.currentTimeMillis());
                rows = db.update(TABLE_UPDATE_CLASS, values, selection, selectionArgs);
                break;
            case CODE_UPDATE_CH:
                values.put("is_need_sync", 1);
                values.put("modification_time", System.currentTimeMillis());
                rows = db.update(TABLE_UPDATE_CH, values, selection, selectionArgs);
                break;
            case CODE_UPDATE_CLASS_INIT:
                values.put("modification_time", System.currentTimeMillis());
                rows = db.update(TABLE_UPDATE_CLASS, values, selection, selectionArgs);
                break;
            case CODE_UPDATE_CH_INIT:
                values.put("modification_time", System.currentTimeMillis());
                rows = db.update(TABLE_UPDATE_CH, values, selection, selectionArgs);
                break;
            case CODE_BABY_INFO:
                rows = db.update(TABLE_BABY_INFO, values, selection, selectionArgs);
                break;
            case CODE_PROP_CONFIG:
                rows = db.update(TABLE_PROP_CONFIG, values, selection, selectionArgs);
                break;
            case CODE_PROP_LOG:
            case CODE_PROP_LOG_INIT:
                if(!values.containsKey("isNeedSync")) {
                    // A caller-supplied isNeedSync wins; otherwise the init path writes 0 and the
                    // plain path writes 1.
                    values.put("isNeedSync", uriMatcher.match(uri) == CODE_PROP_LOG_INIT ? 0 : 1);
                }
                rows = db.update(TABLE_PROP_LOG, values, selection, selectionArgs);
                break;
            case CODE_REVIEW_LOG_INIT:
                // Init updates of review rows always clear is_need_sync to 0, while the plain
                // branch below always sets it to 1.
                values.put("is_need_sync", 0);
                if (!values.containsKey("updateTime"))
                    values.put("updateTime", System.currentTimeMillis());

                if (!values.containsKey("clzId")
                        && values.containsKey("clzType")) {
                    values.put("clzId", "" + values.get("clzType"));
                }
                if (!values.containsKey("clzType")
                        && values.containsKey("clzId")) {
                    values.put("clzType", "" + values.get("clzId"));
                }
                rows = db.update(TABLE_REVIEW_LOG, values, selection, selectionArgs);
                break;
            case CODE_REVIEW_LOG:
                values.put("is_need_sync", 1);
                if (!values.containsKey("updateTime"))
                    values.put("updateTime", System.currentTimeMillis());

                if (!values.containsKey("clzId")
                        && values.containsKey("clzType")) {
                    values.put("clzId", "" + values.get("clzType"));
                }
                if (!values.containsKey("clzType")
                        && values.containsKey("clzId")) {
                    values.put("clzType", "" + values.get("clzId"));
                }
                rows = db.update(TABLE_REVIEW_LOG, values, selection, selectionArgs);
                break;
            case CODE_WRITING_LOG:
            case CODE_WRITING_LOG_INIT:
                // Both writing paths behave alike on update; only pkgName is defaulted, to this
                // app's package name.
                if (!values.containsKey("pkgName"))
                    values.put("pkgName", getContext().getPackageName());
                rows = db.update(TABLE_WRITING_LOG, values, selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Undefined URI: " + uri);
        }
        // Every successful update notifies only .../update under the request URI, for example
        // .../prop_log/init/update for an init update.
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri.buildUpon().appendPath("update").build(), null);
        }
        return rows;
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        // The base implementation calls insert once per element, so each row gets the defaults and
        // notifications of insert on its own, and the count it returns comes from those calls.
        return super.bulkInsert(uri, values);
    }

    @Nullable
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        try {
            // Only paths beginning with /assets/ are served from the APK: /assets/img/a.png opens
            // the asset img/a.png.
            if (uri.getPath().startsWith("/assets/")) {
                AssetManager am = getContext().getAssets();
                // AssetManager.openFd throws IOException for assets it cannot open as a
                // descriptor, such as compressed entries; that exception is caught and control
                // reaches the base implementation below.
                return am.openFd(uri.getPath().replace("/assets/",""));
            }
        } catch (IOException e) {}

        // Reached for paths outside /assets/ and when openFd fails; the base ContentProvider
        // handling then decides the result.
        return super.openAssetFile(uri, mode);

    }
}
