/*
 * Hosts a course list screen with a custom toolbar and shows details for a chosen class.
 * loadCourseDetail stores the class and its tab position, shows a loading indicator and asks
 * ClassDetailsViewModel for the details. onChanged, registered in onCreate, receives the answer,
 * hides the indicator and then shows a details dialog or a toast. openCourseUri uses the same
 * stored class and position to open a view link, or finishes the screen when no class was chosen.
 */
package com.elrotro.appstore.mhr.ui.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.ClassDetailsResponseBean;
import com.elrotro.appstore.mhr.net.bean.ClassInfoBean;

import app.cache.ClassDetailsViewModel;
import app.ui.base.BaseActivity;
import app.ui.dialog.CourseDetailsDialog;
import app.util.ToastUtils;

public class CourseListActivity extends BaseActivity implements Observer<ClassDetailsResponseBean> {

    public Toolbar toolbar;
    public AppCompatTextView titleView;
    public int position;
    public ClassInfoBean classInfo;

    public static void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, CourseListActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * No new-task flag is needed because an Activity always starts the screen here.
     */
    public static void launchForResult(Activity context, int requestCode) {
        if (context != null) {
            Intent intent = new Intent(context, CourseListActivity.class);
            context.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // titleView is assigned only in onCreate, so a title change before then is not copied.
        if (null != titleView) {
            titleView.setText(title);
        }
    }

    public void loadCourseDetail(ClassInfoBean classInfo, int position) {
        if (classInfo != null) {
            showLoading("获取课程详情...");
            this.classInfo = classInfo;
            this.position = position;
            // The answer arrives asynchronously in onChanged, which then dismisses the loading
            // indicator.
            ViewModelProviders.of(this).get(ClassDetailsViewModel.class).loadClassDetails(classInfo.clzId, classInfo.classType);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(this);
        setContentView(R.layout.activity_course_list);
        toolbar = findViewById(R.id.ToolBar);
        setSupportActionBar(toolbar);
        // Only the custom view is displayed, so the title appears through titleView, which
        // onTitleChanged keeps in sync.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.layout_custom_actionbar);
        final AppCompatImageView backImageView = findViewById(R.id.CustomBackButton);
        backImageView.setOnClickListener((View v) -> {
            onBackPressed();
        });
        backImageView.setImageResource(R.drawable.ic_back_white);
        titleView = findViewById(R.id.CustomTitleView);
        titleView.setTextAppearance(this, R.style.CustomLoginActionBarTextAppearance);
        // The activity is both lifecycle owner and observer, so onChanged stops once it is
        // destroyed.
        ViewModelProviders.of(this).get(ClassDetailsViewModel.class).getClassDetailsLiveData().observe(this, this);
    }

    public void openCourseUri() {
        if (null != this.classInfo) {
            Uri uri = Uri.parse(String.format("elrotro://%s/main/tab/course/%d/%d", getApplication().getPackageName(), position, classInfo.classId));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    public void onChanged(ClassDetailsResponseBean classDetailsResponseBean) {
        dismissLoading();
        // A recreated activity gets the last answer again; its dialog or toast was already shown.
        if (null == classInfo) {
            return;
        }
        // A result of 1 takes the success path. Any other value shows the server's description
        // instead.
        if (1 == classDetailsResponseBean.result) {
            // The cover comes from the list item's imgUrl rather than from the details response.
            classDetailsResponseBean.info.courseCover = classInfo.imgUrl;
            CourseDetailsDialog.showCourseDetails(getSupportFragmentManager(), classDetailsResponseBean.info);
        } else {
            ToastUtils.showToast(classDetailsResponseBean.description);
        }
    }
}
