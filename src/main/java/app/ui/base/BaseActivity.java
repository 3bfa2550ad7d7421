/*
 * Base screen that provides a delayed, self-expiring loading dialog and finishes itself on
 * app-wide local broadcasts. showLoading and showLoadingWithTimeout post a show runnable 100 ms
 * ahead, plus an optional hide runnable, on a main-thread handler. dismissLoading and onPause
 * cancel both runnables, and the show runnable only acts while isResumed is true. onCreate creates
 * the dialog and registers the receiver that onDestroy unregisters.
 */
package app.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrotro.appstore.mhr.MainActivity;
import com.elrotro.appstore.mhr.ui.login.LoginActivity;
import com.elrotro.appstore.mhr.ui.login.VerificationCodeLoginActivity;

import app.ui.dialog.LoadingDialog;
import app.util.AppConstants;

import java.util.concurrent.TimeUnit;

public class BaseActivity extends AppCompatActivity {

    public LoadingDialog loadingDialog;
    /**
     * Set in onResume and cleared in onPause; a pending show only takes effect while it is true.
     */
    public boolean isResumed;
    public Handler handler = new Handler(Looper.getMainLooper());

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setStatusBarTransparent(final Activity activity) {
        // On Lollipop and later, the app draws the status bar with a transparent color and the
        // navigation bar is translucent. Older versions only get the translucent status bar flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Posted as the timeout in showLoadingWithTimeout. It calls dismissLoading, which also cancels
     * a show that is still pending.
     */
    public Runnable hideLoadingRunnable = () -> dismissLoading();

    public void dismissLoading() {
        handler.removeCallbacks(hideLoadingRunnable);
        handler.removeCallbacks(showLoadingRunnable);
        loadingDialog.dismiss();
    }

    public void showLoading(String message) {
        showLoadingWithTimeout(message, TimeUnit.SECONDS.toMillis(20));
    }

    /**
     * Both pending runnables are removed first, so a repeated call restarts the timeout instead of
     * adding a second one. With the 20-second default from showLoading, the dialog appears after
     * 100 ms and hides after 20,000 ms; millis of 0 or less means no automatic hide. If
     * dismissLoading runs within the first 100 ms, the dialog never appears.
     */
    public void showLoadingWithTimeout(String message, long millis) {
        handler.removeCallbacks(hideLoadingRunnable);
        handler.removeCallbacks(showLoadingRunnable);
        // Hide automatically after the timeout; show after a short delay
        if (millis > 0) {
            handler.postDelayed(hideLoadingRunnable, millis);
        }
        handler.postDelayed(showLoadingRunnable, 100);
    }

    public Runnable showLoadingRunnable = () -> {
        if (loadingDialog != null && isResumed) {
            loadingDialog.show();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog is created here, so showLoading and dismissLoading must not be called before
        // onCreate.
        loadingDialog = new LoadingDialog(this);

        IntentFilter intentFilter = new IntentFilter(AppConstants.ACTION_FINISH_ACTIVITIES);
        intentFilter.addAction(AppConstants.ACTION_FINISH_LOGIN);
        // Registered with the application context; onDestroy unregisters using the same context
        // and receiver.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        handler.removeCallbacks(hideLoadingRunnable);
        loadingDialog.dismiss();

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this.broadcastReceiver);
    }

    public final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_FINISH_ACTIVITIES closes every screen built on this class except
            // MainActivity. ACTION_FINISH_LOGIN closes only the two login screens.
            if (AppConstants.ACTION_FINISH_ACTIVITIES.equals(intent.getAction())) {
                if (!(BaseActivity.this instanceof MainActivity)) {
                    finish();
                }
            }else if (AppConstants.ACTION_FINISH_LOGIN.equals(intent.getAction())) {
                if (BaseActivity.this instanceof LoginActivity ||
                        BaseActivity.this instanceof VerificationCodeLoginActivity) {
                    finish();
                }
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's home arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        // Pending callbacks are dropped, so a show scheduled just before pausing never appears. A
        // dialog that is already showing stays until dismissLoading is called.
        handler.removeCallbacks(hideLoadingRunnable);
        handler.removeCallbacks(showLoadingRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }
}
