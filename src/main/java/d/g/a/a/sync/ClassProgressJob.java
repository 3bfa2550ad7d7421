/*
 * Downloads a user's class and chapter study progress from the server in a background job and
 * merges it into two content-provider tables. The queue runs onRun(), which checks that the job's
 * token is still the saved one, requests the progress, and hands the "ch" and "cls" lists to
 * saveClassAndChapter(). That merge inserts rows not yet stored locally and overwrites rows whose
 * is_need_sync flag is 0, leaving flagged rows untouched. Failed requests are retried with growing
 * delays, while failures during the merge are only logged.
 */
package d.g.a.a.sync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.net.bean.StudyLogResponseBean;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import app.net.ApiClient;
import app.util.SpUtils;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

public class ClassProgressJob extends Job
{

    /**
     * User id the job fetches for; it is also a tag and part of the single id, so it identifies
     * the job in the queue.
     */
    public String uid;

    /**
     * Token captured when the job is created; onRun() compares it with the stored token and makes
     * no request if the stored one has changed since.
     */
    public String token;

    public ClassProgressJob(@NonNull String uid, @NonNull String token)
    {

        // Priority 1000, needs network, starts after 600 ms and is persisted across restarts. The
        // single id "ClassProgressJob@" + uid is shared by every job for the same user, so
        // enqueuing again while one is still waiting does not add a second; the tags allow
        // cancelling by uid or by job type.
        super(new Params(1000).requireNetwork().delayInMs(600L).persist().addTags(uid, ClassProgressJob.class.getSimpleName()).setSingleId(ClassProgressJob.class.getSimpleName() + "@" + uid).persist());
        this.uid = uid;
        this.token = token;
    }

    /**
     * Accepts null and ignores any exception from close(), so it can run again in the finally
     * block on a cursor that was already closed.
     */
    public static void closeCursor(@NonNull Cursor cursor)
    {
        if (cursor != null)
        {
            try
            {
                cursor.close();
            }
            catch (Exception exception)
            {
            }
        }
    }

    /**
     * Chapters are merged first, then classes. Each list is compared only against local rows for
     * the uid of its first item, so all items are expected to share that uid. Errors from a single
     * update or from the bulk insert are swallowed so the rest continues; any other exception is
     * logged and reported as an analytics event, not rethrown, so the job still counts as
     * finished.
     */
    public void saveClassAndChapter(ArrayList<HashMap<String, String>> chapters, ArrayList<HashMap<String, String>> classes)
    {
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        Cursor cursor = null;
        try
        {
            if (chapters != null && chapters.size() > 0)
            {
                // Loads every local chapter row for the user with all columns; the cursor's column
                // names later decide which item keys get written.
                cursor = contentResolver.query(Uri.parse("content://com.elrotro.appstore.read.provider/update_ch"), null, "uid = ?", new String[] {
                    chapters.get(0).get("uid")
                }, null);
                HashMap<String, Integer> syncFlags = new HashMap<>();
                HashMap<String, Integer> rowIds = new HashMap<>();
                while (cursor.moveToNext())
                {
                    // Composite key uid@class@chapter, e.g. uid 7, class 3, chapter 12 gives
                    // "7@3@12"; server items build the same key so the two sides match.
                    String key = cursor.getString(cursor.getColumnIndex("uid")) + "@" + cursor.getString(cursor.getColumnIndex("u_cls_id")) + "@" + cursor.getString(cursor.getColumnIndex("u_ch_id"));
                    syncFlags.put(key, cursor.getInt(cursor.getColumnIndex("is_need_sync")));
                    rowIds.put(key, cursor.getInt(cursor.getColumnIndex("_id")));
                }
                String[] columnNames = cursor.getColumnNames();
                ContentValues updateValues = new ContentValues();
                ArrayList<ContentValues> inserts = new ArrayList<>();
                for (HashMap<String, String> item : chapters)
                {
                    String key = item.get("uid") + "@" + item.get("u_cls_id") + "@" + item.get("u_ch_id");
                    // No local row for this key: the new row is queued with is_need_sync 0, as its
                    // data came from the server.
                    if (!syncFlags.containsKey(key))
                    {
                        ContentValues insertValues = new ContentValues();
                        insertValues.put("is_need_sync", 0);
                        // Only keys that are also local column names are copied; other fields of
                        // the server item are dropped and columns the item lacks are not set.
                        for (String column : columnNames)
                        {
                            if (item.containsKey(column))
                            {
                                insertValues.put(column, item.get(column));
                            }
                        }
                        inserts.add(insertValues);
                    } else
                    // Skip rows that still need to be synced
                    if (syncFlags.get(key) == 0)
                    {
                        // Cleared before each reuse so values from the previous item do not carry
                        // into this row's update.
                        updateValues.clear();
                        for (String column : columnNames)
                        {
                            if (item.containsKey(column))
                            {
                                updateValues.put(column, item.get(column));
                            }
                        }
                        try
                        {
                            // Updates by the _id found in the local scan; an error here loses only
                            // this one row's update.
                            contentResolver.update(Uri.parse("content://com.elrotro.appstore.read.provider/update_ch/init"), updateValues, "_id = ?", new String[] {
                                "" + rowIds.get(key)
                            });
                        }
                        catch (Exception exception)
                        {
                        }
                    }
                }
                try
                {
                    // All new rows go in as one bulk insert after the loop, through the same path
                    // the updates use.
                    if (inserts.size() > 0)
                    {
                        ContentValues[] insertArray = new ContentValues[inserts.size()];
                        inserts.toArray(insertArray);
                        contentResolver.bulkInsert(Uri.parse("content://com.elrotro.appstore.read.provider/update_ch/init"), insertArray);
                    }
                }
                catch (Exception exception)
                {
                }
                // Closed here because the cursor variable is reused for the class query; the
                // finally block covers exits by exception.
                closeCursor(cursor);
            }
            if (classes != null && classes.size() > 0)
            {
                // Same merge for classes, keyed by user and class only.
                cursor = contentResolver.query(Uri.parse("content://com.elrotro.appstore.read.provider/update_class"), null, "uid = ?", new String[] {
                    classes.get(0).get("uid")
                }, null);
                HashMap<String, Integer> syncFlags = new HashMap<>();
                HashMap<String, Integer> rowIds = new HashMap<>();
                while (cursor.moveToNext())
                {
                    // Key is uid and class id joined with no separator, e.g. "7" and "3" give
                    // "73"; server keys below are built the same way so they match.
                    String key = cursor.getString(cursor.getColumnIndex("uid")) + cursor.getString(cursor.getColumnIndex("u_cls_id"));
                    syncFlags.put(key, cursor.getInt(cursor.getColumnIndex("is_need_sync")));
                    rowIds.put(key, cursor.getInt(cursor.getColumnIndex("_id")));
                }
                String[] columnNames = cursor.getColumnNames();
                ContentValues updateValues = new ContentValues();
                ArrayList<ContentValues> inserts = new ArrayList<>();
                for (HashMap<String, String> item : classes)
                {
                    String key = item.get("uid") + item.get("u_cls_id");
                    if (!syncFlags.containsKey(key))
                    {
                        ContentValues insertValues = new ContentValues();
                        insertValues.put("is_need_sync", 0);
                        for (String column : columnNames)
                        {
                            if (item.containsKey(column))
                            {
                                insertValues.put(column, item.get(column));
                            }
                        }
                        inserts.add(insertValues);
                    } else
                    // Skip rows that still need to be synced
                    if (syncFlags.get(key) == 0)
                    {
                        updateValues.clear();
                        for (String column : columnNames)
                        {
                            if (item.containsKey(column))
                            {
                                updateValues.put(column, item.get(column));
                            }
                        }
                        try
                        {
                            contentResolver.update(Uri.parse("content://com.elrotro.appstore.read.provider/update_class/init"), updateValues, "_id = ?", new String[] {
                                "" + rowIds.get(key)
                            });
                        }
                        catch (Exception exception)
                        {
                        }
                    }
                }
                try
                {
                    if (inserts.size() > 0)
                    {
                        ContentValues[] insertArray = new ContentValues[inserts.size()];
                        inserts.toArray(insertArray);
                        contentResolver.bulkInsert(Uri.parse("content://com.elrotro.appstore.read.provider/update_class/init"), insertArray);
                    }
                }
                catch (Exception exception)
                {
                }
                closeCursor(cursor);
            }
            // Reached only if neither section threw outside its own inner try blocks.
            Logger.i("\u4FDD\u5B58\u5B66\u4E60\u8BB0\u5F55\u6210\u529F");
        }
        catch (Exception exception)
        {
            Logger.e(exception, exception.getMessage());
            // The failure is reported as an analytics event only; the job does not fail and is not
            // retried.
            MobclickAgent.onEvent(MHRApplication.context, "#saveClsAndCh#" + exception.getMessage());
        }
        finally
        {
            closeCursor(cursor);
        }
    }

    @Override
    public void onRun()
        throws Throwable
    {
        // If uid or token is empty or the token no longer matches the one saved under
        // SP_KEY_TOKEN, the job returns normally and is not retried.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token) && token.equals(SpUtils.getString(getApplicationContext(), "SP_KEY_TOKEN")))
        {
            // Field names for the request, serialized to a string by ApiClient.objectMapper before
            // the call.
            ArrayList<String> fields = new ArrayList<>();
            fields.add("cd");
            fields.add("td");
            fields.add("qt");
            // Synchronous call; network or IO errors leave onRun() as exceptions and go through
            // shouldReRunOnThrowable().
            Response<StudyLogResponseBean> response = ApiClient.getInstance().service.getClassProgress(uid, token, ApiClient.objectMapper.writeValueAsString(fields)).execute();
            // A non-successful HTTP status throws, so the failure leaves onRun() as an exception.
            if (!response.isSuccessful())
            {
                throw new Exception("error");
            }
            StudyLogResponseBean studyLogResponseBean = response.body();
            Logger.i(JSON.toJSONString(studyLogResponseBean));
            // Only result 1 triggers the merge, with info's "ch" list as chapters and "cls" as
            // classes; any other result ends the job without writing or retrying.
            if (1 == studyLogResponseBean.getResult())
            {
                saveClassAndChapter(studyLogResponseBean.getInfo().get("ch"), studyLogResponseBean.getInfo().get("cls"));
            }
        }
    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount)
    {

        // Every failure is retried with a delay that starts at 10 seconds and doubles per run,
        // e.g. 10 s after run 1 and 20 s after run 2, until getRetryLimit() stops it.
        return RetryConstraint.createExponentialBackoff(runCount, 10000L);
    }

    @Override
    public void onAdded()
    {
    }

    @Override
    public void onCancel(int cancelReason, Throwable throwable)
    {
    }

    @Override
    public int getRetryLimit()
    {

        // Three runs in all, counting the first; after that the queue gives up and calls
        // onCancel(), which does nothing here.
        return 3;
    }
}
