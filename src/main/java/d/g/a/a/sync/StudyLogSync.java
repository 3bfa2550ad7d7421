/*
 * Uploads one user's local study log, which is every row for the uid in the read provider's
 * rec_class, rec_ch and rec_wrong tables, then has those rows deleted locally. onRun checks the
 * stored login uid and token against the job's uid and builds the map with collectStudyLog. It
 * posts the map as JSON through uploadClassStudyLog and, on result 1, queues PlayRecordDeleter
 * with the same map. SyncManager queues this job when one of those tables changes; HTTP failures
 * throw and are retried with backoff.
 */
package d.g.a.a.sync;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.elrotro.appstore.mhr.net.bean.BaseResponseBean;
import com.orhanobut.logger.Logger;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import app.net.ApiClient;
import app.util.SpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class StudyLogSync extends Job {
    /**
     * The uid the job was created for, matched against the logged-in uid before anything is read.
     */
    public String uid;

    public StudyLogSync(String uid) {
        // The single id StudyLogSync@uid, together with the 600 ms delay, lets several quick table
        // changes for one uid collapse into the one waiting job. It needs network and is
        // persisted.
        super(new Params(SyncConstants.NONE)
                .setSingleId(StudyLogSync.class.getSimpleName() + "@" + uid)
                .addTags(StudyLogSync.class.getSimpleName(), uid,
                        StudyLogSync.class.getSimpleName() + "@" + uid)
                .persist()
                .delayInMs(600L)
                .requireNetwork());
        this.uid = uid;
    }

    /**
     * Always returns all three keys, "cls", "ch" and "errs", each possibly empty. onRun() sums their
     * sizes without null checks. There is no sync-flag filter: every row for the uid is collected.
     */
    private Map<String,List<Map<String, String>>> collectStudyLog(String uid) {
        Map<String,List<Map<String, String>>> tasks = new HashMap<>(3);
        List<Map<String, String>> rcs = new LinkedList<>();
        List<Map<String, String>> rcts = new LinkedList<>();
        List<Map<String, String>> rrs = new LinkedList<>();
        // These key names are the ones PlayRecordDeleter iterates, so the names in both classes
        // must stay the same.
        tasks.put("cls",rcs);
        tasks.put("ch",rcts);
        tasks.put("errs",rrs);
        Cursor rc = queryClassRecords(uid);
        if(null != rc) {
            String[] columns = rc.getColumnNames();
            while (rc.moveToNext()){
                // The capacities 6, 12 and 7 are only sizing hints; a map grows if a table has
                // more columns.
                Map<String,String> record = new HashMap<>(6);
                rcs.add(record);
                for(String column : columns) {
                    String value = rc.getString(rc.getColumnIndex(column));
                    if(!TextUtils.isEmpty(value)) {
                        record.put(column, value);
                    }
                }
            }
        }
        closeQuietly(rc);
        Cursor rct = queryChapterRecords(uid);
        if(null != rct) {
            String[] columns = rct.getColumnNames();
            while (rct.moveToNext()){
                Map<String,String> record = new HashMap<>(12);
                rcts.add(record);
                for(String column : columns) {

                    String value = rct.getString(rct.getColumnIndex(column));
                    if(!TextUtils.isEmpty(value)) {
                        record.put(column, value);
                    }
                }
            }
        }
        closeQuietly(rct);

        Cursor rr = queryWrongRecords(uid);
        if(null != rr) {

            while (rr.moveToNext()){
                String[] columns = rr.getColumnNames();
                Map<String,String> record = new HashMap<>(7);

                rrs.add(record);
                for(String column : columns) {

                    String value = rr.getString(rr.getColumnIndex(column));
                    if(!TextUtils.isEmpty(value)) {
                        record.put(column, value);
                        // Each non-empty u_study_wrong_times value is also stored under
                        // u_ch_wrong_times. For example, a row with u_study_wrong_times "3" sends
                        // both keys with "3".
                        if("u_study_wrong_times".equals(column)) {
                            record.put("u_ch_wrong_times",value);
                        }
                    }
                }
            }
        }
        closeQuietly(rr);

        return tasks;
    }

    /**
     * Closes the cursor if it is not null and swallows any exception thrown by close.
     */
    public static void closeQuietly(@NonNull Cursor c) {
        try {
            if(null != c) {
                c.close();
            }
        } catch (Exception e) {

        }
    }
    /**
     * The three query helpers differ only in the table: each has a null projection for all columns
     * and a filter on uid alone.
     */
    private Cursor queryClassRecords(String uid){
        ContentResolver cr = getApplicationContext().getContentResolver();
        Uri uri = Uri.parse("content://com.elrotro.appstore.read.provider/rec_class");
        return cr.query(uri, null, "uid = ?",
                new String[]{uid}, null);
    }

    private Cursor queryChapterRecords(String uid) {
        ContentResolver cr = getApplicationContext().getContentResolver();
        Uri uri = Uri.parse("content://com.elrotro.appstore.read.provider/rec_ch");
        return cr.query(uri, null, "uid = ?",
                new String[]{uid}, null);
    }
    private Cursor queryWrongRecords(String uid) {
        ContentResolver cr = getApplicationContext().getContentResolver();
        Uri uri = Uri.parse("content://com.elrotro.appstore.read.provider/rec_wrong");
        return cr.query(uri, null, "uid = ?",
                new String[]{uid}, null);
    }
    @Override
    public void onRun() throws Throwable {
        String uid = SpUtils.getString(getApplicationContext(), "SP_KEY_UID");
        String token = SpUtils.getString(getApplicationContext(), "SP_KEY_TOKEN");
        // A missing uid or token, or a uid different from the job's, makes onRun return normally.
        // The job then completes with no upload and no retry.
        if(!TextUtils.isEmpty(uid)
                && !TextUtils.isEmpty(token)
                && TextUtils.equals(uid,this.uid)) {
            Map<String,List<Map<String, String>>> rs = collectStudyLog(uid);
            // For example 0 + 2 + 1 = 3 rows, so the upload proceeds; a total of 0 skips the
            // request entirely.
            if(rs.get("cls").size()
                    + rs.get("ch").size()
                    + rs.get("errs").size() > 0) {
                Logger.i("开始同步学习日志！");
                Response<BaseResponseBean> response = ApiClient.getInstance()
                        .service
                        .uploadClassStudyLog(uid, token,JSON.toJSONString(rs)).execute();
                if(!response.isSuccessful()) {
                    Logger.i("同步学习日志失败："+response.code() + " "+response.message());
                    // This exception drives the exponential-backoff retry in
                    // shouldReRunOnThrowable.
                    throw new IOException("Unexpected code: " + response.code()+" "+response.message());
                }else {
                    BaseResponseBean bean = response.body();
                    // A result other than 1 only logs. The rows stay in place and are uploaded
                    // again the next time a table change queues this job.
                    if(bean.result == 1) {
                        Logger.i("同步学习日志成功！");

                        // Deletion runs as a separate job keyed by the uploaded play_ids. Rows
                        // inserted after collectStudyLog ran are not in rs and survive.
                        SyncManager.getInstance(getApplicationContext()).addJobInBackground(new PlayRecordDeleter(rs));
                    }else {
                        Logger.i("同步学习日志失败："+bean.getDescription());
                    }
                }
            }
        }
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onCancel(int cancelReason, @Nullable Throwable throwable) {
    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // The retry delay begins at 10 s and doubles per run, so 10 s and then 20 s.
        return RetryConstraint.createExponentialBackoff(runCount, 10000L);
    }

    @Override
    public int getRetryLimit() {
        // After three runs the queue gives up on the job.
        return 3;
    }
}
