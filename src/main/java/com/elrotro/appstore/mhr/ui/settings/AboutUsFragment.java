package com.elrotro.appstore.mhr.ui.settings;

import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.ui.h5.CoursePlayActivity;

import app.cache.AppUpdateViewModel;
import app.ui.dialog.BaseDialogFragment;
import app.ui.dialog.UpgradeDialog;
import app.util.AppConstants;
import app.util.ToastUtils;

import java.util.Calendar;

public class AboutUsFragment extends BaseDialogFragment {
    
    /**
     * Index of the latest opening bracket that has not been closed yet, or -1 when there is none.
     * It is shared state for the scan in applyLinkSpans and is reset after every closing bracket.
     */
    public int pendingLinkStart = -1;
    /**
     * Static, so every instance colours its links with the same value, and a change to it affects
     * all of them.
     */
    public static int linkColor = Color.parseColor("#38BFB1");

    // Turns every 《...》 title in the text into a link to the matching document page.
    private void applyLinkSpans(SpannableString spannableString) {
        // The text is scanned one character at a time. A second opening bracket before a closing
        // one moves the start forward, so in "《a《b》" only "《b》" becomes a link.
        for (int i = 0; i < spannableString.length(); i++) {
            if ('《' == spannableString.charAt(i)) {
                pendingLinkStart = i;
            } else {
                if ('》' != spannableString.charAt(i)) {
                    continue;
                }

                // A closing bracket with no open start is skipped. The span covers both brackets
                // and ends before i + 1, so "《x》" at index 0 gets a span from 0 to 3.
                if (-1 != pendingLinkStart && pendingLinkStart < i) {
                    final String linkText = spannableString.subSequence(pendingLinkStart, i + 1).toString();
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            // The URL is chosen by testing the privacy phrase first, then the
                            // third-party phrase, then the child-privacy phrase. Any other title
                            // falls back to AGREEMENT_URL, and a title containing several phrases
                            // gets the first match.
                            Uri uri = Uri.parse(
                                    linkText.contains("隐私政策") ? AppConstants.PRIVACY_POLICY_URL :
                                            (linkText.contains("第三方收集个人信息的情况") ? AppConstants.THIRD_PARTY_INFO_URL :
                                                    (linkText.contains("儿童隐私保护") ? AppConstants.CHILD_PRIVACY_URL : AppConstants.AGREEMENT_URL)));
                            // The same fixed query parameters are appended to whichever URL was
                            // chosen before the page opens in portrait.
                            CoursePlayActivity.launchPortrait(getActivity(), uri.buildUpon()
                                    .appendQueryParameter("platForm", "android")
                                    .appendQueryParameter("version", "3")
                                    .appendQueryParameter("appNames", "com.elrotro.appstore.read")
                                    .build().toString());
                        }
                    }, pendingLinkStart, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    spannableString.setSpan(new ForegroundColorSpan(linkColor),
                            pendingLinkStart, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                // Reset after every closing bracket, matched or not, so the next link needs its
                // own opening bracket.
                pendingLinkStart = -1;
            }
        }
    }

    private void showAppInfo(AppCompatTextView appVersion, AppCompatTextView appName) {
        try {
            // Reads the package info of the running app itself. Any failure is only printed, and
            // both views keep their layout text.
            PackageInfo  packageInfo = MHRApplication.instance.getPackageManager().getPackageInfo(MHRApplication.instance.getPackageName(), 0);
            appVersion.setText(packageInfo.versionName);
            appName.setText((packageInfo.applicationInfo.loadLabel(MHRApplication.instance.getPackageManager())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title comes back when this screen returns to the front.
        getActivity().setTitle("关于我们");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.CheckAppUpdateButton).setOnClickListener(view1 -> checkAppUpdate());
        ViewModelProviders.of(this)
                .get(AppUpdateViewModel.class)
                .getCheckUpdateLiveData()
                .observe(this, checkAppUpdateResponseBean -> {
                    // Runs first for every response, so the loading from checkAppUpdate is closed
                    // whatever the result.
                    dismissLoadingFromDialog();
                    // A result of 1 counts as success. The upgrade dialog opens only when info is
                    // present and needUpdate is set; otherwise the server description is shown as
                    // a toast, as it is on failure.
                    if (1 == checkAppUpdateResponseBean.result) {
                        if (null != checkAppUpdateResponseBean.info && checkAppUpdateResponseBean.info.needUpdate) {
                            UpgradeDialog.showUpgradeDialog(getActivity().getSupportFragmentManager(), checkAppUpdateResponseBean.info);
                        } else {
                            ToastUtils.showToast(checkAppUpdateResponseBean.description);
                        }
                    } else {
                        ToastUtils.showToast(checkAppUpdateResponseBean.description);
                    }
                });

        showAppInfo(view.findViewById(R.id.AppVersion),
                view.findViewById(R.id.AppName));

        AppCompatTextView agreementText = view.findViewById(R.id.AgreementText);
        // Spans are set on this copy, so the links appear only after the copy is passed back
        // through setText.
        SpannableString agreementSpannable = new SpannableString(agreementText.getText());
        applyLinkSpans(agreementSpannable);
        agreementText.setText(agreementSpannable);
        // A ClickableSpan does not react to taps unless the text view has LinkMovementMethod.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight means tapping a link leaves no tint.
        agreementText.setHighlightColor(Color.TRANSPARENT);

        ((AppCompatTextView) view.findViewById(R.id.CopyrightInfo)).setText(
                String.format("Copyright ©%d\n示例工作室", Calendar.getInstance().get(Calendar.YEAR)));
    }

    public void checkAppUpdate() {
        // The loading shown here stays up until the update result arrives in the handler set up in
        // onViewCreated.
        showLoadingFromDialog("检查更新...");
        // Both calls scope the ViewModel to this fragment and get the same instance, so the
        // check's result reaches the observer registered in onViewCreated.
        ViewModelProviders.of(this)
                .get(AppUpdateViewModel.class)
                .checkUpdate();
    }
}
