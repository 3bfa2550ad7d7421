/*
 * Replaces the default action bar content with a custom layout that holds a back button and a text
 * view, and copies every window title change into that text view through onTitleChanged, so each
 * fragment's title appears there.
 */
package com.elrotro.appstore.mhr.ui.settings;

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

/**
 * Hosts the settings graph: SettingsFragment, then About us. The fragments' titles show in the
 * custom toolbar.
 */
public class SettingsActivity extends BaseActivity {

    public AppCompatTextView customTitleView;

    public static void start(Context context) {
        // A null context does nothing instead of throwing.
        if (context != null) {
            Intent intent = new Intent(context, SettingsActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar(findViewById(R.id.ToolBar));
        // DISPLAY_SHOW_CUSTOM alone replaces every other display option, hiding the default title
        // and home icon and leaving only the custom view set next.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.layout_custom_actionbar);
        AppCompatImageView customBackButton = findViewById(R.id.CustomBackButton);
        // The toolbar's back button goes through onBackPressed, like the system back key.
        customBackButton.setOnClickListener((v) -> onBackPressed());
        customBackButton.setImageResource(R.drawable.ic_back_gray);
        customTitleView = findViewById(R.id.CustomTitleView);
        customTitleView.setTextAppearance(this, R.style.CustomSettingsActionBarTextAppearance);
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // A title change that comes before onCreate finds the view is not copied; later changes
        // show.
        if (customTitleView != null) {
            customTitleView.setText(title);
        }
    }
}
