/*
 * Splash screen that shows an ad image with a countdown on the skip button, then routes to the
 * guide on first run or to MainActivity or LoginActivity. onViewCreated observes SplashViewModel,
 * and each ad it delivers goes to showSplashAd, which sets the image, duration, start time and
 * click handlers. countdownTask reposts itself on the main-thread handler until the time runs out.
 * onResume and onPause start and stop it unless local broadcasts have paused the splash; a resume
 * broadcast restarts the countdown from the full duration.
 */
package com.elrotro.appstore.mhr.ui.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.navigation.fragment.NavHostFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.MainActivity;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.SplashAdInfoBean;
import com.elrotro.appstore.mhr.ui.h5.CoursePlayActivity;
import com.elrotro.appstore.mhr.ui.login.LoginActivity;

import app.ui.dialog.BaseDialogFragment;
import app.ui.splash.SplashViewModel;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.SpUtils;
import app.util.ToastUtils;
import app.util.UrlUtils;

public class SplashFragment extends BaseDialogFragment {

    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Base time in System.nanoTime() units that countdownTask subtracts from the current time.
     */
    public long startTime;
    //    开屏时长，默认3.3s
    public static long splashDuration = 3300L * 1000 * 1000;
    /**
     * While true, onPause and onResume leave countdownTask alone, so only a resume broadcast can
     * restart it.
     */
    public boolean paused = false;
    public AppCompatButton skipButton;
    public SimpleDraweeView adImage;
    public static SplashAdInfoBean splashAd;

    static {
        splashAd = new SplashAdInfoBean();
        splashAd.isSkip = true;
        splashAd.openModel = 2;
        splashAd.url = "http://www.company.example";
        splashAd.imgUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1592988604988&di=0d016144174d67520d786baea1e2afe7&imgtype=0&src=http%3A%2F%2Fpic19.photophoto.cn%2F20110608%2F0010023264395695_b.jpg";
    }

    //    开屏广告
    private void showSplashAd(SplashAdInfoBean adInfoBean) {
        adImage.setImageURI(adInfoBean.imgUrl);
        int skipTime = adInfoBean.skipTime;
        // skipTime is in seconds, and only values above 3 change the duration. For example, 5
        // gives 5 × 1e9 + 3e8 = 5.3e9 ns, or 5.3 s. A smaller value keeps the current static
        // duration.
        if (skipTime > 3) {
            splashDuration = (long) (skipTime * 1000L * 1000 * 1000 + 3E08);
        }
        // The countdown is measured from the moment the ad arrives, not from onCreate.
        startTime = System.nanoTime();
        if (adInfoBean.isSkip) {
//            可跳过
            skipButton.setOnClickListener(v -> {
                // Removing the pending task keeps the countdown from routing a second time after
                // this click.
                handler.removeCallbacks(countdownTask);
                // SP_KEY_IS_GUIDE set means the guide has been seen: finish the activity and open
                // the main or login screen. Otherwise pop the splash off the back stack and
                // navigate to the guide destination.
                if (SpUtils.getBoolean(MHRApplication.instance, "SP_KEY_IS_GUIDE")) {
                    getActivity().finish();
                    if (isLoggedIn()) {
                        MainActivity.start(getActivity());
                    } else {
                        LoginActivity.start(getActivity());
                    }
                } else {
                    NavHostFragment.findNavController(this).popBackStack();
                    NavHostFragment.findNavController(this).navigate(R.id.navigation_guide);
                }
            });
        } else {
//            不可跳过
            skipButton.setOnClickListener(null);
        }
        adImage.setOnClickListener(v -> {
            // Clicks are ignored when the ad has no url. openModel 1 opens an ACTION_VIEW intent
            // with user params appended and toasts the mode number if starting it fails. 0 and 4
            // open CoursePlayActivity with defaults or in portrait. Any other mode goes to
            // AppUtils.openUri and toasts the url when that returns false.
            if (null != adInfoBean && !TextUtils.isEmpty(adInfoBean.url)) {
                switch (adInfoBean.openModel) {
                    case 1:
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(UrlUtils.appendUserParams(adInfoBean.url)));
                            getActivity().startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.showToast(String.format("\u4e0d\u652f\u6301{%d}", adInfoBean.openModel));
                        }
                        break;
                    case 0:
                        CoursePlayActivity.launchWithDefaults(getActivity(), adInfoBean.url);
                        break;
                    case 4:
                        CoursePlayActivity.launchPortrait(getActivity(), adInfoBean.url);
                        break;
                    default:
                        if (!AppUtils.openUri(getActivity(), adInfoBean.url)) {
                            ToastUtils.showToast(String.format("\u4e0d\u652f\u6301{%s}", adInfoBean.url));
                        }
                        break;
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(MHRApplication.instance).unregisterReceiver(receiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!paused) {
            // When paused is true the pause broadcast has already removed the task.
            handler.removeCallbacks(countdownTask);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!paused) {
            handler.removeCallbacks(countdownTask);
            // Removing before posting keeps only one copy of the task queued. startTime is not
            // reset here, so time spent in the background still counts against the remaining time.
            handler.postDelayed(countdownTask, 0);
        }
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        skipButton = rootView.findViewById(R.id.SkipButton);
        adImage = rootView.findViewById(R.id.AdImageView);
        // Observing comes before loadSplashAd so that the loaded ad reaches showSplashAd.
        ViewModelProviders.of(this).get(SplashViewModel.class).getSplashAdData().observe(this, this::showSplashAd);
        ViewModelProviders.of(this).get(SplashViewModel.class).loadSplashAd();
    }

    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
//                剩余时间
            long remain = splashDuration - (System.nanoTime() - startTime);
            if (0 < remain) {
                // Whole seconds shown with a floor of 1. For example, 2.4e9 ns shows 2, and 0.5e9
                // ns divides to 0 but shows 1.
                skipButton.setText(Math.max(1L, remain / (1000L * 1000 * 1000)) + "");
                // The delay is in milliseconds, capped at 1000. With 2.4e9 ns left the next tick
                // is 1000 ms away, and with 0.5e9 ns left it is 500 ms away, so the last tick
                // lands at the end.
                handler.postDelayed(this, Math.min(1000, remain / (1000 * 1000)));
            } else {
//                    判断是否已经查看过引导页
                if (SpUtils.getBoolean(MHRApplication.instance, "SP_KEY_IS_GUIDE")) {
                    getActivity().finish();
                    if (isLoggedIn()) {
                        MainActivity.start(getActivity());
                    } else {
                        LoginActivity.start(getActivity());
                    }
                } else {
                    NavHostFragment.findNavController(SplashFragment.this).popBackStack();
                    NavHostFragment.findNavController(SplashFragment.this).navigate(R.id.navigation_guide);
                }
            }
        }
    };

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppConstants.ACTION_PAUSE_SPLASH.equals(intent.getAction())) {
                paused = true;
                if (handler != null) {
                    handler.removeCallbacks(countdownTask);
                }
            } else if (AppConstants.ACTION_RESUME_SPLASH.equals(intent.getAction())) {
                // Resetting the base time makes the full splashDuration run again from this
                // broadcast.
                SplashFragment.this.startTime = System.nanoTime();
                paused = false;
                if (handler != null) {
                    handler.removeCallbacks(countdownTask);
                    handler.postDelayed(countdownTask, 0);
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here as a fallback until showSplashAd resets it. The receiver handed over below lets
        // pause and resume broadcasts arrive until onDestroy releases it.
        startTime = System.nanoTime();
        IntentFilter intentFilter = new IntentFilter(AppConstants.ACTION_RESUME_SPLASH);
        intentFilter.addAction(AppConstants.ACTION_PAUSE_SPLASH);
        LocalBroadcastManager.getInstance(MHRApplication.instance).registerReceiver(receiver, intentFilter);
    }
}
