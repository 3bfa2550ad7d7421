package com.elrotro.appstore.mhr.ui.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import b.b.i0;
import b.s.b0;
import b.u.b.a_2;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.R;

import d.f.a.i;
import app.ui.base.BaseActivity;
import app.ui.dialog.UserAgreementDialog;
import app.ui.home.HomeViewModel;
import app.util.AppConstants;
import app.util.SpUtils;

public class GuideActivity extends BaseActivity {
    public static Uri launchUri;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(@i0 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        i.Y2(this).P0();
        setContentView(R.layout.activity_guide);
        b0.e(this).a(HomeViewModel.class).loadData();
        // Static, so it stays readable after this activity finishes. It is replaced on every
        // onCreate and is null when the intent carried no data.
        launchUri = getIntent().getData();
        // The finish broadcast is only listened for while the agreement is still unconfirmed.
        if (!SpUtils.getBoolean(MHRApplication.instance, "SP_KEY_USER_IS_CONFIRM_AGREEMENT")) {
            UserAgreementDialog.showAgreement(u());
            a_2.b(getApplicationContext()).c(receiver, new IntentFilter(AppConstants.ACTION_FINISH_GUIDE));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        a_2.b(getApplicationContext()).f(receiver);
    }

    /**
     * Any broadcast reaching it ends the activity. The only action filtered for is
     * ACTION_FINISH_GUIDE.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
}
