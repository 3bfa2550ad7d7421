/*
 * Clears the is_need_sync flag on the local class and chapter rows listed in syncData, as a
 * persisted background job. Entries under "cls" are handled first, then "ch", one update each,
 * matched only where the local modification_time is not later than the entry's, so a row edited
 * again after that time stays flagged. Any failure cancels the job without a retry.
 */
package d.g.a.a.sync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SyncFlagResetJob extends Job
{

    /**
     * Rows keyed by table, "cls" for classes and "ch" for chapters; each row supplies uid,
     * u_cls_id and modification_time, and chapter rows also u_ch_id.
     */
    public HashMap<String, ArrayList<HashMap<String, String>>> syncData;

    public SyncFlagResetJob(HashMap<String, ArrayList<HashMap<String, String>>> syncData)
    {

        // A random single id makes every job distinct, so these jobs are never collapsed into one;
        // no network is required because only local data changes.
        super(new Params(SyncConstants.NONE).persist().setSingleId(UUID.randomUUID().toString()));
        this.syncData = syncData;
    }

    @Override
    public void onAdded()
    {
    }

    @Override
    public void onRun()
        throws Throwable
    {
        // A null map ends the job with nothing done.
        if (syncData != null)
        {
            ContentResolver contentResolver = getApplicationContext().getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_need_sync", 0);
            ArrayList<HashMap<String, String>> classes = syncData.get("cls");
            if (classes != null && classes.size() > 0)
            {
                for (Map<String, String> item : classes)
                {
                    // An entry with no matching row, or whose row is newer, changes nothing.
                    contentResolver.update(Uri.parse("content://com.elrotro.appstore.read.provider/update_class/init"), contentValues, "uid = ? AND u_cls_id = ? AND modification_time <= ?", new String[] {
                        item.get("uid"), item.get("u_cls_id"), item.get("modification_time")
                    });
                }
            }
            ArrayList<HashMap<String, String>> chapters = syncData.get("ch");
            if (chapters != null && chapters.size() > 0)
            {
                for (Map<String, String> item : chapters)
                {
                    contentResolver.update(Uri.parse("content://com.elrotro.appstore.read.provider/update_ch/init"), contentValues, "uid = ? AND u_cls_id = ? AND u_ch_id = ? AND modification_time <= ?", new String[] {
                        item.get("uid"), item.get("u_cls_id"), item.get("u_ch_id"), item.get("modification_time")
                    });
                }
            }
        }
    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount)
    {

        // Any exception cancels the job at once, and rows already updated before it stay updated;
        // together with the limit of 1, each job runs at most once.
        return RetryConstraint.CANCEL;
    }

    @Override
    public void onCancel(int cancelReason, @Nullable Throwable throwable)
    {
    }

    @Override
    public int getRetryLimit()
    {

        return 1;
    }
}
