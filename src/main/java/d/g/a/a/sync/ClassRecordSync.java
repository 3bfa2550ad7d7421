/*
 * Background job that uploads one user's changed class and chapter progress rows. collectUpdates
 * reads every row whose is_need_sync is not "0" for the uid from the read provider's update_class
 * and update_ch tables into a map keyed "cls" and "ch". onRun posts that map as JSON through
 * updateClassProgress. On result 1 it queues SyncFlagResetJob with the same map and sends
 * ACTION_CLASS_RECORDS_SYNCED as a local broadcast. An HTTP failure throws, so the queue retries
 * with exponential backoff; SyncManager queues this job when those tables report an update.
 */
package d.g.a.a.sync;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.elrotro.appstore.mhr.net.bean.BaseResponseBean;
import com.orhanobut.logger.Logger;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import app.net.ApiClient;
import app.util.AppConstants;
import app.util.SpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

public class ClassRecordSync extends Job {
    /**
     * The uid the job was created for, compared in onRun with the uid currently logged in.
     */
    public String uid;
    /**
     * Priority 500, needs network, first run deferred 600 ms, persisted across restarts. The
     * single id ClassRecordSync@uid makes the queue collapse repeated additions for the same uid
     * while one is still waiting, so a burst of change notifications leads to one upload.
     */
    public ClassRecordSync(String uid) {super(new Params(500)
                .requireNetwork()
                .delayInMs(600L)
                .persist()
                .addTags(uid, ClassRecordSync.class.getSimpleName(),
                        ClassRecordSync.class.getSimpleName() + "@" + uid)
                .setSingleId(ClassRecordSync.class.getSimpleName() + "@" + uid)
                .persist());
        this.uid = uid;
    }
     // 在子线程中执行
     @Override
     public void onRun() throws Throwable {

        // If this.uid is empty or differs from the stored login uid, onRun returns normally. The
        // job then counts as done and is not retried, so a persisted job from another account
        // uploads nothing.
        String uid = SpUtils.getString(getApplicationContext(), "SP_KEY_UID");
        if(!TextUtils.isEmpty(this.uid)
                && this.uid.equals(uid)) {
             HashMap<String ,ArrayList<HashMap<String, String>>> ts
                     = collectUpdates(uid);
             // Row count over both lists; for example 2 "cls" rows and 0 "ch" rows give 2, and the
             // upload proceeds.
             int totalSize = 0;
             for (ArrayList<HashMap<String ,String>> v :ts.values()) {
                 totalSize += v.size();
             }
            if(totalSize > 0) {
                String token = SpUtils.getString(getApplicationContext(), "SP_KEY_TOKEN");
                Response<BaseResponseBean> response = ApiClient.getInstance()
                        .service
                        .updateClassProgress(uid, token, JSON
                                .toJSONString(ts)).execute();
                if(!response.isSuccessful()) {////同步记录返回失败
                    Logger.i("同步课程、关卡记录失败："+response.code()+":"+response.message());
                    // Throwing hands the failure to shouldReRunOnThrowable, which schedules a
                    // retry with backoff until the retry limit is reached.
                    throw new IOException("Unexpected code " + response);
                }else {
                    BaseResponseBean r =  response.body();
                    // A result other than 1 is only logged and no reset job is queued. The rows
                    // keep their sync flag and are collected again on the next run.
                    if(1 == r.getResult()) {
                        Logger.i("同步课程、关卡记录成功！");
                        // 上传完成之后重置已修改标志
                        SyncManager.getInstance(getApplicationContext()).addJobInBackground(new SyncFlagResetJob(ts));


                         // The broadcast is sent only after the reset job is queued, not after it
                         // finishes.
                         LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(AppConstants.ACTION_CLASS_RECORDS_SYNCED));
                    }else {
                        Logger.i("同步课程、关卡记录失败："+r.getDescription());
                    }
                }
            }else {
                Logger.i("无需要同步的课程、关卡记录信息！");
            }
        }

    }

    @Override
    public void onAdded() {

    }
    @Override
    public void onCancel(int cancelReason, @Nullable Throwable throwable) {

    }
    /**
     * Closes the cursor when it is not null and discards any exception from close. This way the
     * second close in collectUpdates' finally block cannot replace the method's result with an
     * error.
     */
    public static void closeQuietly(@NonNull Cursor c) {
        try {
            if(null != c) {
                c.close();
            }
        } catch (Exception e) {

        }
    }
    @Override
    public RetryConstraint shouldReRunOnThrowable(Throwable
                                                             throwable, int runCount, int maxRunCount) {
        // The retry delay starts at 10 s and doubles with each run: 10 s after the first failed
        // run, then 20 s after the second.
        return RetryConstraint.createExponentialBackoff(runCount, 10000L);
    }
    @Override
    public int getRetryLimit() {
        // At most three runs; after that the queue drops the job and calls onCancel.
        return 3;
    }
    /**
     * The returned map always holds both keys, each possibly empty, even when a query returns a
     * null cursor. Each row becomes a map of column name to value with null or empty values left
     * out, so those columns are absent from the JSON.
     */
    private HashMap<String ,ArrayList<HashMap<String, String>>> collectUpdates(@NonNull String uid) {
        ContentResolver cr = getApplicationContext().getContentResolver();
        Cursor c = null;
        HashMap<String ,ArrayList<HashMap<String, String>>> ts = new HashMap<>(2);
        try {
            Uri uri = Uri.parse("content://com.elrotro.appstore.read.provider/update_class");

            // A null projection returns all columns. The "0" selection argument matches rows whose
            // is_need_sync is any value other than 0.
            c = cr.query(uri, null, "is_need_sync != ? AND "
                            +"uid = ?",
                    new String[]{"0", uid}, null);
            String[] columnNames ;
            ArrayList<HashMap<String,String>> cls = new ArrayList<>();
            ts.put("cls",cls);
            if(null != c) {
                columnNames = c.getColumnNames();
                while (c.moveToNext()) {
                    // Capacity is sized to the column count, since each row holds at most one
                    // entry per column.
                    HashMap<String,String> cl = new HashMap<>(columnNames.length);
                    cls.add(cl);
                    for(String column :columnNames){
                        String columnValue = c.getString(c.getColumnIndex(column));
                        if(!TextUtils.isEmpty(columnValue)){
                            cl.put(column,columnValue);
                        }
                    }
                }
            }

            // The first cursor is closed before c is reassigned. The finally block then covers an
            // exception thrown partway through either query.
            closeQuietly(c);

            uri = Uri.parse("content://com.elrotro.appstore.read.provider/update_ch");
            c = cr.query(uri, null, "is_need_sync != ? AND "
                            +"uid = ?",
                    new String[]{"0",uid}, null);
            ArrayList<HashMap<String,String>> chs = new ArrayList<>();
            ts.put("ch",chs);
            if(null != c) {
                columnNames = c.getColumnNames();
                while (c.moveToNext()) {
                    HashMap<String,String> ch = new HashMap<>(columnNames.length);
                    chs.add(ch);
                    for(String column :columnNames){
                        String columnValue = c.getString(c.getColumnIndex(column));
                        if(!TextUtils.isEmpty(columnValue)){
                            ch.put(column,columnValue);
                        }
                    }
                }
            }

            closeQuietly(c);
        }finally {
            closeQuietly(c);
        }
        return ts;
    }

}
