/*
 * Hosts the verification-code login screen: it adds VerificationCodeLoginFragment on first
 * creation and replaces the standard action bar with a custom view holding a back button and a
 * title. Title changes made through the activity are copied into that custom title view.
 */
package com.elrotro.appstore.mhr.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.elrotro.appstore.mhr.R;

import app.ui.base.BaseActivity;
import app.login.VerificationCodeLoginFragment;

public class VerificationCodeLoginActivity extends BaseActivity {
    public static void start(@NonNull Context context) {
        Intent intent = new Intent(context, VerificationCodeLoginActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, since
        // there is no existing task to join.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public AppCompatTextView customTitleView;
    public Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(this);
        setContentView(R.layout.activity_login);
        // 设置登录页
        // A recreated activity keeps the restored fragment with what was typed.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.ContentLayout, new VerificationCodeLoginFragment(), VerificationCodeLoginFragment.class.getSimpleName()).commit();
        }

        toolbar = findViewById(R.id.ToolBar);
        setSupportActionBar(toolbar);
        // Showing only the custom view hides the default title and home button, so the custom
        // layout's views take their place.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.layout_custom_actionbar);
        getSupportActionBar().setHomeButtonEnabled(false);

        AppCompatImageView backButton = findViewById(R.id.CustomBackButton);
        // The custom back button replaces the hidden home button and acts like the system back
        // key.
        backButton.setOnClickListener(view -> onBackPressed());
        backButton.setImageResource(R.drawable.ic_back_white);
        customTitleView = findViewById(R.id.CustomTitleView);
        customTitleView.setTextAppearance(this, R.style.CustomLoginActionBarTextAppearance);
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The check covers title changes made before onCreate assigns the custom view.
        if (customTitleView != null) {
            customTitleView.setText(title);
        }
    }
}
