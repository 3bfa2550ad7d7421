/*
 * Shows the profile tab. It holds either a login button or the stored avatar, name and age, plus
 * three study totals. Profile values come from SpUtils keys; study totals come from
 * StudyProcessViewModel, whose LiveData the fragment itself observes through onChanged. A local
 * broadcast receiver lives from onCreate to onDestroy. It refreshes the profile on login or a
 * profile change, zeroes the totals on logout and reloads them when study progress changes, using
 * the view fields assigned in onViewCreated.
 */
package com.elrotro.appstore.mhr.ui.us;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.StudyProcessResponseBean;
import com.elrotro.appstore.mhr.ui.h5.CoursePlayActivity;
import com.elrotro.appstore.mhr.ui.login.LoginActivity;
import com.elrotro.appstore.mhr.ui.login.SaveUserInfoActivity;
import com.elrotro.appstore.mhr.ui.settings.SettingsActivity;

import app.study.StudyProcessViewModel;
import app.ui.dialog.BaseDialogFragment;
import app.util.AppConstants;
import app.util.SpUtils;

import java.util.Calendar;

public class UsFragment extends BaseDialogFragment implements Observer<StudyProcessResponseBean> {

    /**
     * Assigned in onViewCreated and then used by refreshUserInfo, resetStudyStats and onChanged.
     */
    public AppCompatButton loginButton;
    public View userInfoLayout;
    public SimpleDraweeView headImage;
    public AppCompatTextView nameText;
    public AppCompatTextView ageText;

    public AppCompatTextView studyPieceText;
    public AppCompatTextView studyDayText;
    public AppCompatTextView studyCharText;

    /**
     * Applies the login-dependent visibility and the stored profile values again, then reloads the
     * study totals. An empty avatar or name, or a zero birthday, leaves that view as it was, so
     * any earlier value stays on screen.
     */
    private void refreshUserInfo() {
        loginButton.setVisibility(isLoggedIn() ? View.GONE : View.VISIBLE);
        userInfoLayout.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(SpUtils.getString(MHRApplication.instance, "SP_KEY_HEAD_THUMB"))) {
            headImage.setImageURI(SpUtils.getString(MHRApplication.instance, "SP_KEY_HEAD_THUMB"));
        }

        if (!TextUtils.isEmpty(SpUtils.getString(MHRApplication.instance, "SP_KEY_ALIAS"))) {
            nameText.setText(SpUtils.getString(MHRApplication.instance, "SP_KEY_ALIAS"));
        }

        if (0 != SpUtils.getLong(MHRApplication.instance, "SP_KEY_BIRTHDAY")) {
            ageText.setText(formatAge(SpUtils.getLong(MHRApplication.instance, "SP_KEY_BIRTHDAY")));
        }

        ViewModelProviders.of(this)
                .get(StudyProcessViewModel.class)
                .loadStudyProcess();
    }

    /**
     * Runs on logout and reads isLoggedIn again. SettingsFragment removes the login keys before it
     * broadcasts, so this call shows the login button and hides the profile.
     */
    private void resetStudyStats() {
        loginButton.setVisibility(isLoggedIn() ? View.GONE : View.VISIBLE);
        userInfoLayout.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        studyPieceText.setText("0篇");
        studyDayText.setText("0天");
        studyCharText.setText("0字");
    }

    // Age in whole years and months; empty when the birthday is not in the past.
    public static String formatAge(long birthdayTimeStamp) {
        // Both calendars use the default time zone, so the birthday's year and month are taken in
        // local time.
        Calendar birthTime = Calendar.getInstance();
        birthTime.setTimeInMillis(birthdayTimeStamp);
        Calendar today = Calendar.getInstance();
        if (today.getTimeInMillis() <= birthTime.getTimeInMillis()) {
            return "";
        }

        int years = today.get(Calendar.YEAR);
        int months = today.get(Calendar.MONTH);
        int birthYears = birthTime.get(Calendar.YEAR);
        int birthMonths = birthTime.get(Calendar.MONTH);
        // Whole calendar months are counted, with the day of month ignored. Calendar.MONTH is
        // zero-based: birth in month 10 of year Y-2 and today in month 1 of year Y give
        // (12Y+1)-(12(Y-2)+10) = 15, which is 1 year and 3 months.
        int age = (years * 12 + months) - (birthYears * 12 + birthMonths);
        StringBuffer stringBuffer = new StringBuffer();
        int ageYear = age / 12;
        // Zero parts are left out. A birth earlier in the current month gives age 0, and the
        // result is an empty string.
        if (ageYear > 0) {
            stringBuffer.append(ageYear);
            stringBuffer.append("岁");
        }
        int ageMonth = age % 12;
        if (ageMonth > 0) {
            stringBuffer.append(ageMonth);
            stringBuffer.append("个月");
        }

        return stringBuffer.toString();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_us, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers one receiver for all four actions; onReceive tells them apart by the action
        // name.
        IntentFilter intentFilter = new IntentFilter(AppConstants.ACTION_LOGIN);
        intentFilter.addAction(AppConstants.ACTION_LOGOUT);
        intentFilter.addAction(AppConstants.ACTION_USER_INFO_CHANGED);
        intentFilter.addAction(AppConstants.ACTION_STUDY_PROGRESS_CHANGED);
        // Registered in onCreate rather than with the view, so broadcasts are also received while
        // the view is destroyed and the fragment is still alive.
        LocalBroadcastManager.getInstance(MHRApplication.instance).registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the same receiver object and application instance as onCreate.
        LocalBroadcastManager.getInstance(MHRApplication.instance).unregisterReceiver(updateReceiver);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ItemSettings).setOnClickListener(view1 -> SettingsActivity.start(getActivity()));
        view.findViewById(R.id.ItemStudy).setOnClickListener(view1 -> {
            if (isLoggedIn()) {
                CoursePlayActivity.launchPortrait(getActivity(), "http://www.baidu.com");
            }
            else {
                LoginActivity.start(getActivity());
            }
        });

        loginButton = view.findViewById(R.id.LoginButton);
        loginButton.setOnClickListener(view1 -> LoginActivity.start(getActivity()));
        userInfoLayout = view.findViewById(R.id.UserInfoLayout);

        // Sets the initial visibility. Later changes come only through the broadcast handlers.
        loginButton.setVisibility(isLoggedIn() ? View.GONE : View.VISIBLE);
        userInfoLayout.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);

        headImage = view.findViewById(R.id.BabyHeadPortrait);
        // ViewCompat.setElevation takes pixels, so 20 is not scaled by screen density.
        ViewCompat.setElevation(headImage, 20.0f);
        if (!TextUtils.isEmpty(SpUtils.getString(MHRApplication.instance, "SP_KEY_HEAD_THUMB"))) {
            headImage.setImageURI(SpUtils.getString(MHRApplication.instance, "SP_KEY_HEAD_THUMB"));
        }

        nameText = view.findViewById(R.id.BabyNameText);
        if (!TextUtils.isEmpty(SpUtils.getString(MHRApplication.instance, "SP_KEY_ALIAS"))) {
            nameText.setText(SpUtils.getString(MHRApplication.instance, "SP_KEY_ALIAS"));
        }

        ageText = view.findViewById(R.id.BabyAgeText);
        // A stored birthday of 0 means no birthday is set, and the age text keeps its layout
        // value.
        if (0 != SpUtils.getLong(MHRApplication.instance, "SP_KEY_BIRTHDAY")) {
            ageText.setText(formatAge(SpUtils.getLong(MHRApplication.instance, "SP_KEY_BIRTHDAY")));
        }

        // All four views open the user-info screen with the same mode value, 1.
        headImage.setOnClickListener(view1 -> SaveUserInfoActivity.startWithMode(getActivity(), 1));
        ageText.setOnClickListener(view1 -> SaveUserInfoActivity.startWithMode(getActivity(), 1));
        nameText.setOnClickListener(view1 -> SaveUserInfoActivity.startWithMode(getActivity(), 1));
        userInfoLayout.setOnClickListener(view1 -> SaveUserInfoActivity.startWithMode(getActivity(), 1));

        studyPieceText = view.findViewById(R.id.StudyRecordPiece);
        view.findViewById(R.id.ItemStudy).setVisibility(View.GONE);
        studyDayText = view.findViewById(R.id.StudyRecordDay);
        studyCharText = view.findViewById(R.id.StudyRecordZi);
        // The fragment itself is passed as the callback, so onChanged receives each
        // StudyProcessResponseBean.
        ViewModelProviders.of(this)
                .get(StudyProcessViewModel.class)
                .getStudyProcessLiveData().observe(this, this);
        // Starts the first load. Its result arrives in onChanged once the observer registered
        // above is active.
        ViewModelProviders.of(this)
                .get(StudyProcessViewModel.class)
                .loadStudyProcess();
    }

    @Override
    public void onChanged(StudyProcessResponseBean studyProcessResponseBean) {
        // Only a result of 1 updates the totals. Any other result leaves the numbers already
        // shown, which are either the layout values or the zeros from resetStudyStats.
        if (1 == studyProcessResponseBean.result) {
            studyPieceText.setText(String.valueOf(studyProcessResponseBean.info.allCount.get("readNum")) + "篇");
            studyDayText.setText(String.valueOf(studyProcessResponseBean.info.allCount.get("studyDays")) + "天");
            studyCharText.setText(String.valueOf(studyProcessResponseBean.info.allCount.get("readCount")) + "字");
        }
    }

    /**
     * Kept in a field so that onDestroy unregisters the same object that onCreate registered.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A login and a profile change are handled alike, since both need the profile values
            // read again and the totals reloaded.
            if (AppConstants.ACTION_LOGIN.equals(intent.getAction()) || AppConstants.ACTION_USER_INFO_CHANGED.equals(intent.getAction())) {
                refreshUserInfo();
            } else if (AppConstants.ACTION_LOGOUT.equals(intent.getAction())) {
                resetStudyStats();
            } else if (AppConstants.ACTION_STUDY_PROGRESS_CHANGED.equals(intent.getAction())) {
                // Reloads only the totals. The new numbers reach the view through onChanged.
                ViewModelProviders.of(UsFragment.this)
                        .get(StudyProcessViewModel.class)
                        .loadStudyProcess();
            }
        }
    };
}
