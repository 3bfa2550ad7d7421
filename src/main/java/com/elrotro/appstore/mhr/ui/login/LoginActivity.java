/*
 * Opens the login screen, placing LoginFragment in the content area under a toolbar whose custom
 * title view mirrors the activity title.
 */
package com.elrotro.appstore.mhr.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.elrotro.appstore.mhr.R;

import app.ui.base.BaseActivity;
import app.login.LoginFragment;

public class LoginActivity extends BaseActivity {

    public AppCompatTextView titleView;

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, LoginActivity.class);
            // A null context is ignored. A context that is not an Activity, such as the
            // application, needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.setStatusBarTransparent(this);
        setContentView(R.layout.activity_login);

        // replace runs on every creation, including after recreation, so a new LoginFragment takes
        // the place of any restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.ContentLayout, new LoginFragment(), LoginFragment.class.getSimpleName()).commit();

        setSupportActionBar(findViewById(R.id.ToolBar));
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.layout_custom_actionbar);
        // The back button and the title view come from the custom action bar layout set just
        // above, so they can only be looked up after setCustomView.
        AppCompatImageView customBackButton = findViewById(R.id.CustomBackButton);
        customBackButton.setOnClickListener((v) -> {
            onBackPressed();
        });
        customBackButton.setImageResource(R.drawable.ic_back_white);
        titleView = findViewById(R.id.CustomTitleView);
        titleView.setTextAppearance(this, R.style.CustomLoginActionBarTextAppearance);
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // titleView is null until onCreate looks it up, so title changes made before that are not
        // shown on it.
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
