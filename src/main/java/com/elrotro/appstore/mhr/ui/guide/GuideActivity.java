/*
 * Entry activity that shows the guide layout, starts home loading in HomeViewModel and keeps the
 * launch intent's data URI in a static field for other code. If the user agreement has not been
 * confirmed, it shows UserAgreementDialog and listens for ACTION_FINISH_GUIDE, and that broadcast
 * finishes the activity. Finishing uses a fade transition.
 */
package com.elrotro.appstore.mhr.ui.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.R;

import com.gyf.immersionbar.ImmersionBar;
import app.ui.base.BaseActivity;
import app.ui.dialog.UserAgreementDialog;
import app.ui.home.HomeViewModel;
import app.util.AppConstants;
import app.util.SpUtils;

public class GuideActivity extends BaseActivity {
    /**
     * Overwritten on each onCreate; it is null when the launching intent carried no data.
     */
    public static Uri launchUri;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the fade replaces the default exit animation of this
        // finish.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_guide);
        ViewModelProviders.of(this).get(HomeViewModel.class).loadHome();
        launchUri = getIntent().getData();
        if (!SpUtils.getBoolean(MHRApplication.instance, "SP_KEY_USER_IS_CONFIRM_AGREEMENT")) {
            UserAgreementDialog.showAgreement(getSupportFragmentManager());
            // Registered only while the agreement is still unconfirmed, so only then does
            // ACTION_FINISH_GUIDE close this activity.
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, new IntentFilter(AppConstants.ACTION_FINISH_GUIDE));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast that matches the filter ends the activity through the fading finish()
            // above.
            finish();
        }
    };
}
