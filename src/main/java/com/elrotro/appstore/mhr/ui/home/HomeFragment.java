/*
 * Shows the home screen: a rolling banner pager, a featured course card with a sign-up button, and
 * two fixed cards that open web pages. onViewCreated binds the views, starts observing two view
 * models and asks HomeViewModel for the first load, and onChanged then fills the banner and the
 * course card from each home response. Pull-to-refresh, a successful free-class request and local
 * refresh or sync broadcasts all lead to onRefresh, which reloads the same home data. The
 * broadcast receiver is registered in onCreate and removed in onDestroy.
 */
package com.elrotro.appstore.mhr.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.BannerConfigInfoBean;
import com.elrotro.appstore.mhr.net.bean.HomeResponseBean;
import com.elrotro.appstore.mhr.ui.h5.CoursePlayActivity;
import com.elrotro.appstore.mhr.ui.login.LoginActivity;
import com.shizhefei.view.indicator.FixedIndicatorView;

import app.ui.dialog.BaseDialogFragment;
import app.ui.home.BannerAdapter;
import app.ui.home.FreeClassViewModel;
import app.ui.home.HomeViewModel;
import app.util.AppConstants;
import app.util.ToastUtils;
import lib.banner.BannerController;

/**
 * Implements Observer so the fragment itself receives home responses in onChanged, and
 * OnRefreshListener so the swipe gesture calls onRefresh.
 */
public class HomeFragment extends BaseDialogFragment implements Observer<HomeResponseBean>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * All view fields stay null until onViewCreated assigns them.
     */
    public ViewPager bannerViewPager;
    public FixedIndicatorView bannerIndicator;
    public BannerController bannerController;
    public BannerAdapter bannerAdapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public AppCompatTextView detailsTitle;
    public AppCompatTextView titleText;
    public AppCompatTextView subTitleText;
    public AppCompatTextView messageText;
    public AppCompatTextView numsInfoText;
    public AppCompatTextView coursePrice;
    public AppCompatTextView courseNums;
    public SimpleDraweeView detailsImage;
    public AppCompatButton studyButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver lives for the whole fragment
        // instance rather than just its view.
        LocalBroadcastManager.getInstance(MHRApplication.instance).unregisterReceiver(refreshReceiver);
        // bannerController is only created in onViewCreated, so it is null if no view was ever
        // made.
        if (bannerController != null) {
            bannerController.stop();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bannerViewPager = view.findViewById(R.id.BannerViewPager);
        // The custom transformer shrinks neighbouring pages as they slide; false keeps the normal
        // drawing order.
        bannerViewPager.setPageTransformer(false, new PageScaleTransformer());
        bannerIndicator = view.findViewById(R.id.BannerIndicator);
        bannerController = new BannerController(bannerIndicator, bannerViewPager, false);
        // The adapter is kept in a field because onChanged feeds it banners and reads its count.
        bannerController.setAdapter(bannerAdapter = new BannerAdapter(getActivity()));

        swipeRefreshLayout = view.findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        titleText = view.findViewById(R.id.TitleText);
        subTitleText = view.findViewById(R.id.SubTitleText);
        messageText = view.findViewById(R.id.MessageText);
        numsInfoText = view.findViewById(R.id.NumsInfoText);
        coursePrice = view.findViewById(R.id.CoursePrice);
        courseNums = view.findViewById(R.id.CourseNums);
        detailsImage = view.findViewById(R.id.DetailsSimpleDraweeView);
        studyButton = view.findViewById(R.id.StudyButton);
        detailsTitle = view.findViewById(R.id.DetailsTitle);

        // Home responses arrive in onChanged, including the one for the first load requested
        // below.
        ViewModelProviders.of(this).get(HomeViewModel.class).getHomeLiveData().observe(this, this);
        // Free-class results come from the request the study button makes. The loading dialog
        // opened by the click is closed first. On result 1 the home data is reloaded so the button
        // can show the new state, and the course page opens. The toast shows the description
        // whatever the result.
        ViewModelProviders.of(this).get(FreeClassViewModel.class).getFreeClassLiveData().observe(getViewLifecycleOwner(), baseResponseBean -> {
            dismissLoadingFromDialog();
            if (1 == baseResponseBean.result) {
                onRefresh();
                CoursePlayActivity.launchPortrait(getActivity(), AppConstants.COURSE_URL);
            }
            ToastUtils.showToast(baseResponseBean.description);
        });

        // Shows the spinner for the initial load; onChanged turns it off when the response
        // arrives.
        swipeRefreshLayout.setRefreshing(true);
        ViewModelProviders.of(this).get(HomeViewModel.class).loadHome();

        // Each card opens its own fixed page in portrait, independent of the home data.
        view.findViewById(R.id.Card1).setOnClickListener(v -> CoursePlayActivity.launchPortrait(getActivity(), AppConstants.CARD_1_URL));
        view.findViewById(R.id.Card2).setOnClickListener(v -> CoursePlayActivity.launchPortrait(getActivity(), AppConstants.CARD_2_URL));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both actions go to the same receiver, which tells them apart by action.
        IntentFilter intentFilter = new IntentFilter(AppConstants.ACTION_REFRESH);
        intentFilter.addAction(AppConstants.ACTION_SYNC);
        // Registered in onCreate rather than with the view, so broadcasts can arrive before
        // onViewCreated or after the view is gone.
        LocalBroadcastManager.getInstance(MHRApplication.instance).registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void onRefresh() {
        // A swipe has already turned the spinner on, so it is only set here when onRefresh comes
        // from code such as a broadcast or the free-class result. The null check covers calls
        // before onViewCreated.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        ViewModelProviders.of(this).get(HomeViewModel.class).refreshHome();
    }

    @Override
    public void onChanged(HomeResponseBean homeResponseBean) {
        // The spinner stops for every response, including failures; everything else is updated
        // only when result is 1.
        swipeRefreshLayout.setRefreshing(false);
        if (1 == homeResponseBean.result) {
            BannerConfigInfoBean rollTimeConfigCommand = homeResponseBean.info.rollTimeConfigCommand;
            if (rollTimeConfigCommand != null) {
                // When the response has no banner config, the adapter keeps the banners it already
                // had.
                bannerAdapter.setBanners(rollTimeConfigCommand.rollPageList);
            }
            // With zero or one banner there is nothing to roll, so rolling stops and the indicator
            // is hidden while keeping its space in the layout.
            if (bannerAdapter.getCount() > 1) {
                // rollTime is in seconds, with a minimum of 1. For example, rollTime 0 gives 1000
                // ms and rollTime 5 gives 5000 ms. Without a config the earlier interval stays.
                if (rollTimeConfigCommand != null) {
                    bannerController.setInterval(Math.max(rollTimeConfigCommand.rollTime, 1) * 1000);
                }
                bannerController.start();
                if (bannerIndicator != null) {
                    bannerIndicator.setVisibility(View.VISIBLE);
                }
            } else {
                bannerController.stop();
                if (bannerIndicator != null) {
                    bannerIndicator.setVisibility(View.INVISIBLE);
                }
            }

            // The course card fields and the button are only touched when appDisplay is present;
            // otherwise they keep their earlier content and listener.
            if (homeResponseBean.info.appDisplay != null) {
                titleText.setText(homeResponseBean.info.appDisplay.subject);
                subTitleText.setText(homeResponseBean.info.appDisplay.title);
                messageText.setText(homeResponseBean.info.appDisplay.description);
                numsInfoText.setText(homeResponseBean.info.appDisplay.subDesc);
                courseNums.setText(homeResponseBean.info.appDisplay.subTitle);
                if (!TextUtils.isEmpty(homeResponseBean.info.appDisplay.price)) {
                    // The price is wrapped in a fixed prefix and suffix. An empty or null price
                    // clears the text rather than showing them alone.
                    coursePrice.setText("\u539f\u4ef7\uff1a" + homeResponseBean.info.appDisplay.price + "\u5143");
                } else {
                    coursePrice.setText("");
                }
                // The button shows the signed-up background and label only when the user is logged
                // in and appDisplay.pay is true; every other case shows the sign-up look.
                studyButton.setBackgroundResource(isLoggedIn() && homeResponseBean.info.appDisplay.pay ? R.drawable.button_logout_background : R.drawable.button_okl_background);
                studyButton.setText(isLoggedIn() && homeResponseBean.info.appDisplay.pay ? "\u5df2\u62a5\u540d" : "\u7acb\u5373\u62a5\u540d");
                // The listener is replaced on each response and reads the appDisplay of the
                // response it was made for. Logged out opens login. Unpaid with sortNo 0 requests
                // the free class, and unpaid with any other sortNo opens the course page. Logged
                // in with pay true does nothing.
                studyButton.setOnClickListener(v -> {
                    if (!isLoggedIn()) {
                        LoginActivity.start(getActivity());
                    } else if (!homeResponseBean.info.appDisplay.pay && homeResponseBean.info.appDisplay.sortNo == 0) {
                        showLoadingFromDialog("\u83b7\u53d6\u8bfe\u7a0b...");
                        ViewModelProviders.of(HomeFragment.this).get(FreeClassViewModel.class).loadFreeClass(homeResponseBean.info.appDisplay);
                    } else if (!homeResponseBean.info.appDisplay.pay && homeResponseBean.info.appDisplay.sortNo != 0) {
                        // The course URL gets success=1 appended to any query parameters it
                        // already has.
                        CoursePlayActivity.launchPortrait(getActivity(), Uri.parse(AppConstants.COURSE_URL).buildUpon().appendQueryParameter("success", "1").build().toString());
                    }
                });
            }
            // The image and its ratio are only replaced when a URL and both positive sizes are
            // given; otherwise the earlier image stays.
            if (homeResponseBean.info.appDisplay != null
                    && !TextUtils.isEmpty(homeResponseBean.info.appDisplay.url)) {

                if (homeResponseBean.info.appDisplay.wide > 0 && homeResponseBean.info.appDisplay.height > 0) {
                    // The third ResizeOptions value grows with the heap: (maxMemory in MB / 100 +
                    // 3) * 2048, using whole-number division. For a 256 MB heap that is (2 + 3) *
                    // 2048 = 10240.
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(homeResponseBean.info.appDisplay.url)).setResizeOptions(new ResizeOptions(homeResponseBean.info.appDisplay.wide, homeResponseBean.info.appDisplay.height, ((Runtime.getRuntime().maxMemory() / 1024 / 1024) / 100 + 3) * 1024 * 2.0f)).build();
                    // Passing the current controller lets Fresco reuse it instead of building a
                    // fresh one for each response.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(detailsImage.getController()).build();
                    detailsImage.setController(controller);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) detailsImage.getLayoutParams();
                    // The view keeps the image's aspect ratio inside the ConstraintLayout; for
                    // example, wide 750 and height 400 give "750:400".
                    layoutParams.dimensionRatio = homeResponseBean.info.appDisplay.wide + ":" + homeResponseBean.info.appDisplay.height;
                    detailsImage.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Both static entry points end in onRefresh, so refresh and sync broadcasts reload the home
     * data in the same way.
     */
    public static void onRefreshBroadcast(HomeFragment fragment) {
        fragment.refreshContent();
    }

    public static void onSyncBroadcast(HomeFragment fragment) {
        fragment.refreshContentAfterSync();
    }

    private void refreshContentAfterSync() {
        onRefresh();
    }

    private void refreshContent() {
        onRefresh();
    }

    /**
     * LocalBroadcastManager delivers on the main thread. The receiver calls the static helpers
     * with this fragment and ignores any other action.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), AppConstants.ACTION_REFRESH)) {
                onRefreshBroadcast(HomeFragment.this);
            } else if (TextUtils.equals(intent.getAction(), AppConstants.ACTION_SYNC)) {
                onSyncBroadcast(HomeFragment.this);
            }
        }
    };

    /**
     * Scales the pages beside the current one down to no less than MIN_SCALE and shifts them
     * sideways by an amount taken from their width and height offsets.
     */
    public class PageScaleTransformer implements ViewPager.PageTransformer {
        public static final float MIN_SCALE = 0.85f;
        public static final float HALF_FACTOR = 0.5f;

        @Override
        public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();
            int pageHeight = page.getHeight();
            // Pages outside [-1, 1] keep whatever transform they last received.
            if (position < -1.0f) {
                // This page is way off-screen to the left.
            } else if (position <= 1.0f) {  // [-1.0, 1.0]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // Position 0.1 on a 300 by 400 page gives scale 0.9, vertOffset 20 and horzOffset
                // 15. Because the position is not negative, translationX is -15 + 10 = -5. Any
                // |position| of 0.15 or more is held at 0.85.
                float vertOffset = pageHeight * (1 - scaleFactor) / 2;
                float horzOffset = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    page.setTranslationX(horzOffset - vertOffset / 2);
                } else {
                    page.setTranslationX(-horzOffset + vertOffset / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);

            } else {                // (1.0, +Infinity]
                // This page is way off-screen to the right.
            }
        }
    }
}
