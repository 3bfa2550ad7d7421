/*
 * Process-wide job queue that turns changes in the read provider into sync jobs. A change on
 * rec_class, rec_ch or rec_wrong queues StudyLogSync. A change on update_class/update or
 * update_ch/update queues ClassRecordSync; both use the uid stored in SP_KEY_UID at that moment. A
 * local ACTION_SYNC_CLASS_PROGRESS broadcast queues ClassProgressJob with the stored uid and
 * token. The add overrides move calls from other threads onto the main looper before passing them
 * to JobManager.
 */
package d.g.a.a.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrotro.appstore.mhr.MHRApplication;
import com.orhanobut.logger.Logger;

import com.birbit.android.jobqueue.AsyncAddCallback;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.SpUtils;

public class SyncManager extends JobManager {
    public static SyncManager instance;

public Context context;
    /**
     * Main-looper handler that the add overrides use to hop threads.
     */
    public static Handler mainHandler =new Handler(Looper.getMainLooper());
/**
 * Stores the application context so the singleton never holds an Activity; the context argument is
 * ignored after the first call.
 */
public static synchronized SyncManager getInstance(@NonNull Context context) {
        synchronized (SyncManager.class) {
            if(null == instance) {
                instance = new SyncManager(context.getApplicationContext());
            }
        }
        return instance;
    }
    @Override
    public void addJob(Job job) {
        // Off the main thread the add is posted and this method returns before the job is in the
        // queue.
        if(AppUtils.isMainThread())
        super.addJob(job);
        else {
            mainHandler.postDelayed(()-> super.addJob(job),0L);
        }
    }

    /**
     * Registered in the constructor on the provider root with descendants included, so every path
     * under the authority arrives here and is filtered by exact equality. Its handler is on the
     * main looper, so onChange and its addJobInBackground calls run on the main thread.
     */
    public ContentObserver contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Exact match only: a URI with a row id appended, or update_class without the trailing
            // update segment, queues nothing.
            if(uri.equals(Uri.parse("content://com.elrotro.appstore.read.provider/rec_ch"))
                    || uri.equals(Uri.parse("content://com.elrotro.appstore.read.provider/rec_class"))
                    || uri.equals(Uri.parse("content://com.elrotro.appstore.read.provider/rec_wrong"))
                    ) {
                Logger.i("学习记录数据变化");
                // If no uid is stored, the job's own uid check in onRun ends it without uploading.
                SyncManager.getInstance(context).addJobInBackground(new StudyLogSync(SpUtils.getString(context, "SP_KEY_UID")));
            }else if(
                    uri.equals(Uri.parse("content://com.elrotro.appstore.read.provider/update_class")
                            .buildUpon()
                            .appendPath("update")
                            .build())
                            || uri.equals(Uri.parse("content://com.elrotro.appstore.read.provider/update_ch")
                            .buildUpon()
                            .appendPath("update")
                            .build())
                    ) {
                Logger.i("关卡课程记录数据变化");

                SyncManager.getInstance(context).addJobInBackground(new ClassRecordSync(SpUtils.getString(context, "SP_KEY_UID")));
            }
        }
    };
    public SyncManager(@NonNull Context context) {
        // Uses one to max(cores, 3) consumer threads, so 2 cores give 3 and 8 cores give 8. A
        // consumer is added per 3 pending jobs, and idle consumers stop after 120 seconds.
        super(new Configuration.Builder(context)
                .minConsumerCount(1)
                .maxConsumerCount(Math.max(Runtime.getRuntime().availableProcessors(),3))
                .loadFactor(3)
                .consumerKeepAlive(120)
                .customLogger(jobLogger)
                .build());
        this.context = context;

        // 监听学习记录数据变化
        context.getContentResolver()
                .registerContentObserver(Uri.parse("content://com.elrotro.appstore.read.provider"),
                true, contentObserver);

        // The receiver reads uid and token from MHRApplication.instance at receive time, not from
        // the context passed to onReceive.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        SyncManager.getInstance(MHRApplication.instance).
                                addJobInBackground(new ClassProgressJob(SpUtils.getString(MHRApplication.instance, "SP_KEY_UID"),
                                        SpUtils.getString(MHRApplication.instance, "SP_KEY_TOKEN")));
                    }
                },new IntentFilter(AppConstants.ACTION_SYNC_CLASS_PROGRESS));
    }
    @Override
    public void addJobInBackground(Job job) {
        // Same main-thread hop as addJob: a call from a worker thread, such as from inside a
        // running job, is reposted to the main looper.
        if(AppUtils.isMainThread())
        super.addJobInBackground(job);
        else {
            mainHandler.postDelayed(()-> super.addJobInBackground(job),0L);
        }
    }

    @Override
    public void addJobInBackground(Job job, AsyncAddCallback callback) {
        if(AppUtils.isMainThread())
            super.addJobInBackground(job,callback);
        else {
            mainHandler.postDelayed(()-> super.addJobInBackground(job,callback),0L);
        }
    }

    /**
     * Static, so it already exists when the constructor passes it to super() before any instance
     * field is set. Every message goes to Logcat under the tag Job.
     */
    public static CustomLogger jobLogger = new CustomLogger() {
        @Override
        public void v(String string, Object... args) {
            Log.v("Job",String.format(string,args));
        }

        @Override
        public void d(String string, Object... args) {
            Log.d("Job",String.format(string,args));
        }

        @Override
        public void e(String string, Object... args) {
            Log.e("Job", String.format(string,args));
        }

        @Override
        public void e(Throwable t, String string, Object... args) {
            Log.e("Job",t+"  "+String.format(string,args));

        }

        @Override
        public boolean isDebugEnabled() {
            // Debug is reported to the queue as disabled.
            return false;
        }

    };
}
