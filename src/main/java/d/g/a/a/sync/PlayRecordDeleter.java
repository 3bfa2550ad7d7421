/*
 * Deletes local play records once they have been uploaded. For each row map under "cls", "ch" and
 * "errs", onRun deletes the rows with the same play_id from the read provider's rec_class, rec_ch
 * and rec_wrong tables. StudyLogSync queues it with the exact map it sent, so deletion is limited
 * to the play_ids that were uploaded.
 */
package d.g.a.a.sync;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Must hold all three keys with non-null lists, because onRun iterates each get() result without a
 * null check.
 */
public class PlayRecordDeleter extends Job {public Map<String,List<Map<String, String>>> records;
    public PlayRecordDeleter(Map<String,List<Map<String, String>>> records) {

        // A random single id means no two instances are ever merged. Unlike the upload jobs it
        // needs no network, because it only touches local tables.
        super(new Params(SyncConstants.NONE)
                .setSingleId(UUID
                        .randomUUID()
                        .toString())
                .persist()
        );
        this.records = records;

    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // A null map deletes nothing and the job completes.
        if(null != records) {
            ContentResolver contentResolver = getApplicationContext().getContentResolver();
            for (Map<String,String> info : records.get("cls")) {
                Uri rcu = Uri.parse("content://com.elrotro.appstore.read.provider/rec_class");
                contentResolver.delete(rcu, "play_id = ?", new String[]{info.get("play_id")});

            }
            for (Map<String, String> info : records.get("ch")) {
                Uri cru = Uri.parse("content://com.elrotro.appstore.read.provider/rec_ch");
                contentResolver.delete(cru, "play_id = ?", new String[]{info.get("play_id")});
            }
            for (Map<String, String> info : records.get("errs")) {
                Uri ceu = Uri.parse("content://com.elrotro.appstore.read.provider/rec_wrong");
                contentResolver.delete(ceu, "play_id = ?", new String[]{info.get("play_id")});
            }
        }
    }
    @Override
    public void onCancel(int cancelReason, @Nullable Throwable throwable) {

    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(@NonNull Throwable
                                                             throwable, int runCount, int maxRunCount) {
        // Any exception ends the job without a retry. Rows left undeleted remain in the tables and
        // are collected again by the next StudyLogSync.
        return RetryConstraint.CANCEL;
    }

    @Override
    public int getRetryLimit() {
        // A single run is allowed.
        return 1;
    }
}
