/*
 * Shows the user-info screen in one of two modes carried by the "mode" extra. Mode 0 places
 * SaveUserInfoFragment directly in the window content, and mode 1 uses the edit layout with a
 * custom toolbar. The mode is saved with the instance state and read back in preference to the
 * intent. The custom title view, which exists only in mode 1, mirrors the activity title.
 */
package com.elrotro.appstore.mhr.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.elrotro.appstore.mhr.R;

import app.ui.base.BaseActivity;

public class SaveUserInfoActivity extends BaseActivity {

    /**
     * Same as startWithMode with mode 0. A null context is ignored, and a non-Activity context
     * gets FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startDefault(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, SaveUserInfoActivity.class);
            intent.putExtra("mode", 0);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void startWithMode(Context context, int mode) {
        if (context != null) {
            Intent intent = new Intent(context, SaveUserInfoActivity.class);
            intent.putExtra("mode", mode);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * Only 0 and 1 change the screen; any other value leaves onCreate with no content set.
     */
    public int mode = 0;
    public AppCompatTextView customTitleView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ORs in the light status bar flag so the existing system UI flags are kept.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The saved mode wins over the intent, so a recreated activity shows the same layout it
        // started with, even if the intent differs.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("mode", 0);
        } else {
            mode = getIntent().getIntExtra("mode", 0);
        }
        if (mode == 0) {
            // A recreated activity keeps the restored fragment with its unsaved edits.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SaveUserInfoFragment(), SaveUserInfoFragment.class.getSimpleName()).commit();
            }
        } else if (1 == mode) {
            setContentView(R.layout.activity_edit_user_info);
            setSupportActionBar(findViewById(R.id.ToolBar));
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.layout_custom_actionbar);
            AppCompatImageView customBackButton = findViewById(R.id.CustomBackButton);
            customBackButton.setOnClickListener((v) -> {
                onBackPressed();
            });
            // Mode 1 uses the gray back icon and the settings text style for the title.
            customBackButton.setImageResource(R.drawable.ic_back_gray);
            customTitleView = findViewById(R.id.CustomTitleView);
            customTitleView.setTextAppearance(this, R.style.CustomSettingsActionBarTextAppearance);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written here so that onCreate can restore the same mode after recreation.
        outState.putInt("mode", mode);
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // customTitleView is only looked up in mode 1, so title changes are not mirrored in mode
        // 0.
        if (customTitleView != null) {
            customTitleView.setText(title);
        }
    }
}
