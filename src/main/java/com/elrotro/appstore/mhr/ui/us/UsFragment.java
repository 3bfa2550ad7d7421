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

import b.b.h0;
import b.b.i0;
import b.j.q.e0;
import b.s.b0;
import b.s.s;
import b.u.b.a_2;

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

public class UsFragment extends BaseDialogFragment implements s<StudyProcessResponseBean> {

    public AppCompatButton loginButton;
    public View userInfoLayout;
    public SimpleDraweeView headImage;
    public AppCompatTextView nameText;
    public AppCompatTextView ageText;

    public AppCompatTextView studyPieceText;
    public AppCompatTextView studyDayText;
    public AppCompatTextView studyCharText;

    /**
     * Each field is overwritten only when a stored value exists. A missing alias, head image or
     * birthday keeps whatever is already shown.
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

        // A stored 0 counts as no birthday and leaves ageText as it is.
        if (0 != SpUtils.getLong(MHRApplication.instance, "SP_KEY_BIRTHDAY")) {
            ageText.setText(formatAge(SpUtils.getLong(MHRApplication.instance, "SP_KEY_BIRTHDAY")));
        }

        b0.c(this)
                .a(StudyProcessViewModel.class)
                .loadStudyProcess();
    }

    /**
     * Called on logout. Counters go back to zero, while the head image, name and age stay set
     * behind the hidden userInfoLayout.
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
        Calendar birthTime = Calendar.getInstance();
        birthTime.setTimeInMillis(birthdayTimeStamp);
        Calendar today = Calendar.getInstance();
        // A birthday equal to now or in the future gives an empty string.
        if (today.getTimeInMillis() <= birthTime.getTimeInMillis()) {
            return "";
        }

        int years = today.get(Calendar.YEAR);
        int months = today.get(Calendar.MONTH);
        int birthYears = birthTime.get(Calendar.YEAR);
        int birthMonths = birthTime.get(Calendar.MONTH);
        // Counts calendar months only, ignoring days. Born 15 Mar 2020 with today 2 May 2023 gives
        // (2023*12+4)-(2020*12+2) = 38 months, shown as 3岁2个月.
        int age = (years * 12 + months) - (birthYears * 12 + birthMonths);
        StringBuffer stringBuffer = new StringBuffer();
        int ageYear = age / 12;
        // Zero parts are left out: exactly 12 months gives "1岁", and a birthday earlier this month
        // gives an empty string.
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

    @i0
    @Override
    public View B0(@h0 LayoutInflater inflater, @i0 ViewGroup container, @i0 Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_us, container, false);
    }

    @Override
    public void x0(@i0 Bundle savedInstanceState) {
        super.x0(savedInstanceState);
        // The filter lists exactly the four actions onReceive branches on. A new action needs both
        // an entry here and a branch there.
        IntentFilter intentFilter = new IntentFilter(AppConstants.ACTION_LOGIN);
        intentFilter.addAction(AppConstants.ACTION_LOGOUT);
        intentFilter.addAction(AppConstants.ACTION_USER_INFO_CHANGED);
        intentFilter.addAction(AppConstants.ACTION_STUDY_PROGRESS_CHANGED);
        a_2.b(MHRApplication.instance).c(updateReceiver, intentFilter);
    }

    @Override
    public void C0() {
        super.C0();
        // Passes the same receiver object and application instance as x0.
        a_2.b(MHRApplication.instance).f(updateReceiver);
    }

    @Override
    public void W0(@h0 View view, @i0 Bundle savedInstanceState) {
        super.W0(view, savedInstanceState);
        view.findViewById(R.id.ItemSettings).setOnClickListener(view1 -> SettingsActivity.start(m()));
        view.findViewById(R.id.ItemStudy).setOnClickListener(view1 -> {
            if (isLoggedIn()) {
                CoursePlayActivity.launchPortrait(m(), "http://www.baidu.com");
            }
            else {
                LoginActivity.start(m());
            }
        });

        loginButton = (AppCompatButton) view.findViewById(R.id.LoginButton);
        loginButton.setOnClickListener(view1 -> LoginActivity.start(m()));
        userInfoLayout = view.findViewById(R.id.UserInfoLayout);

        // Starting visibility comes from the current login state. Later changes arrive through
        // updateReceiver.
        loginButton.setVisibility(isLoggedIn() ? View.GONE : View.VISIBLE);
        userInfoLayout.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);

        headImage = view.findViewById(R.id.BabyHeadPortrait);
        e0.B1(headImage, 20.0f);
        if (!TextUtils.isEmpty(SpUtils.getString(MHRApplication.instance, "SP_KEY_HEAD_THUMB"))) {
            headImage.setImageURI(SpUtils.getString(MHRApplication.instance, "SP_KEY_HEAD_THUMB"));
        }

        nameText = (AppCompatTextView) view.findViewById(R.id.BabyNameText);
        if (!TextUtils.isEmpty(SpUtils.getString(MHRApplication.instance, "SP_KEY_ALIAS"))) {
            nameText.setText(SpUtils.getString(MHRApplication.instance, "SP_KEY_ALIAS"));
        }

        ageText = (AppCompatTextView) view.findViewById(R.id.BabyAgeText);
        if (0 != SpUtils.getLong(MHRApplication.instance, "SP_KEY_BIRTHDAY")) {
            ageText.setText(formatAge(SpUtils.getLong(MHRApplication.instance, "SP_KEY_BIRTHDAY")));
        }

        // All four user-info views open SaveUserInfoActivity in mode 1.
        headImage.setOnClickListener(view1 -> SaveUserInfoActivity.startWithMode(m(), 1));
        ageText.setOnClickListener(view1 -> SaveUserInfoActivity.startWithMode(m(), 1));
        nameText.setOnClickListener(view1 -> SaveUserInfoActivity.startWithMode(m(), 1));
        userInfoLayout.setOnClickListener(view1 -> SaveUserInfoActivity.startWithMode(m(), 1));

        studyPieceText = (AppCompatTextView) view.findViewById(R.id.StudyRecordPiece);
        view.findViewById(R.id.ItemStudy).setVisibility(View.GONE);
        studyDayText = (AppCompatTextView) view.findViewById(R.id.StudyRecordDay);
        studyCharText = (AppCompatTextView) view.findViewById(R.id.StudyRecordZi);
        // The fragment itself is passed as the callback, so l receives each
        // StudyProcessResponseBean.
        b0.c(this)
                .a(StudyProcessViewModel.class)
                .getStudyProcessLiveData().i(this, this);
        b0.c(this)
                .a(StudyProcessViewModel.class)
                .loadStudyProcess();
    }

    @Override
    public void l(StudyProcessResponseBean studyProcessResponseBean) {
        // Counters change only on result 1. Any other result leaves the previous text in place.
        if (1 == studyProcessResponseBean.result) {
            studyPieceText.setText(String.valueOf(studyProcessResponseBean.info.allCount.get("readNum")) + "篇");
            studyDayText.setText(String.valueOf(studyProcessResponseBean.info.allCount.get("studyDays")) + "天");
            studyCharText.setText(String.valueOf(studyProcessResponseBean.info.allCount.get("readCount")) + "字");
        }
    }

    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Login and profile changes reload both profile and stats. Logout only resets, and a
            // progress change reloads stats alone.
            if (AppConstants.ACTION_LOGIN.equals(intent.getAction()) || AppConstants.ACTION_USER_INFO_CHANGED.equals(intent.getAction())) {
                refreshUserInfo();
            } else if (AppConstants.ACTION_LOGOUT.equals(intent.getAction())) {
                resetStudyStats();
            } else if (AppConstants.ACTION_STUDY_PROGRESS_CHANGED.equals(intent.getAction())) {
                b0.c(UsFragment.this)
                        .a(StudyProcessViewModel.class)
                        .loadStudyProcess();
            }
        }
    };
}
