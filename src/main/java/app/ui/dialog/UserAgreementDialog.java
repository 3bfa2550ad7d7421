/*
 * Shows an agreement consent dialog whose two text blocks turn each 《…》 title into a coloured,
 * clickable span that opens a web page in CoursePlayActivity. Local broadcasts announce when the
 * dialog is created, when it is destroyed and when Cancel is pressed, while OK stores a
 * confirmation flag. onStart sizes the window, disables outside touches and consumes every key, so
 * the dialog closes only through its two buttons. makeLinksClickable keeps its scan position in
 * the linkStart field between characters.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.UserAgreementInfoBean;
import com.elrotro.appstore.mhr.ui.h5.CoursePlayActivity;

import app.util.AppConstants;
import app.util.SpUtils;

public class UserAgreementDialog extends DialogFragment {
    /**
     * Reused for both text blocks in onViewCreated; afterwards it refers to DialogTextBottom.
     */
    public AppCompatTextView textView;
    /**
     * Index of the latest 《 not yet closed, or -1; reset to -1 after each 》.
     */
    public int linkStart = -1;
    /**
     * Static, so the same link colour is shared by every instance.
     */
    public static int highlightColor = Color.parseColor("#38BFB1");

    // 将《》括起的文档名设为可点击的高亮链接
    private void makeLinksClickable(SpannableString spannableString) {
        // A later 《 replaces an unclosed earlier start, and a 》 with no open start only resets
        // linkStart; for "a《b》c", 《 at 1 and 》 at 3 give a span over [1,4), brackets included.
        for (int i = 0; i < spannableString.length(); i++) {
            char c = spannableString.charAt(i);
            if (c == '《') {
                linkStart = i;
            } else if (c == '》') {
                if (-1 != linkStart && linkStart < i) {
                    final String link = spannableString.subSequence(linkStart, i + 1).toString();
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // The first keyword found in the title picks the URL, and titles
                            // matching none open USER_AGREEMENT_URL; the query parameters are
                            // appended before launch.
                            Uri uri = Uri.parse(link.contains("隐私政策") ? AppConstants.PRIVACY_POLICY_URL :
                                    link.contains("第三方收集个人信息的情况") ? AppConstants.THIRD_PARTY_INFO_URL :
                                            link.contains("儿童隐私保护指引") ? AppConstants.CHILD_PRIVACY_URL : AppConstants.USER_AGREEMENT_URL);
                            CoursePlayActivity.launchPortrait(
                                    UserAgreementDialog.this.getActivity(),
                                    uri.buildUpon().appendQueryParameter("platForm", "android")
                                            .appendQueryParameter("version", "3")
                                            .appendQueryParameter("appNames", "com.example.appstore.read").build().toString()
                            );
                        }
                    };
                    // The end index i + 1 is exclusive, so the closing bracket is inside both
                    // spans.
                    spannableString.setSpan(clickableSpan, linkStart, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(highlightColor), linkStart, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                linkStart = -1;
            }
        }
    }

    /**
     * Shows a new instance with no arguments under the class-name tag; nothing here checks for an
     * instance already under that tag.
     */
    public static void showAgreement(FragmentManager fm) {
        UserAgreementDialog dialog = new UserAgreementDialog();
        dialog.show(fm, UserAgreementDialog.class.getSimpleName());
    }

    /**
     * The bean goes into the arguments under "UserAgreementInfoBean".
     */
    public static void showAgreementInfo(FragmentManager fm, UserAgreementInfoBean info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("UserAgreementInfoBean", info);
        UserAgreementDialog dialog = new UserAgreementDialog();
        dialog.setArguments(bundle);
        dialog.show(fm, UserAgreementDialog.class.getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_agreement_layoutt, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the created broadcast in onCreate, so receivers can tell when the dialog
        // stops existing.
        LocalBroadcastManager
                .getInstance(MHRApplication.instance)
                .sendBroadcast(new Intent(AppConstants.ACTION_AGREEMENT_DIALOG_DESTROYED));
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);

        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        android.graphics.Rect rect = new android.graphics.Rect();
        display.getRectSize(rect);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        String type = getResources().getString(R.string.screen_type);
        // Same sizing scheme as the upgrade dialog but with other ratios; a 1080 px shorter side
        // gives (int) 993.6 = 993 px on the default branch.
        if (TextUtils.equals(type, "large")) { // 弹框屏比为0.7
            layoutParams.width = (int) (Math.min(rect.width(), rect.height()) * 0.7f);
        } else if (TextUtils.equals(type, "xlarge")) { // 弹框屏比为0.5
            layoutParams.width = (int) (Math.min(rect.width(), rect.height()) * 0.5f);
        } else { // 弹框屏比为0.92
            layoutParams.width = (int) (Math.min(rect.width(), rect.height()) * 0.92f);
        }
        // The scroll view's layout params are read and set back as they are, which requests a new
        // layout pass.
        NestedScrollView scrollView = dialog.getWindow().getDecorView().findViewById(R.id.NestedScrollView);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) scrollView.getLayoutParams();
        scrollView.setLayoutParams(params);
        dialog.getWindow().setAttributes(layoutParams);

        // Replaces the true set above, so outside touches never cancel this dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for every key event consumes Back and all other keys.
                return true;
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String agreementText = "根据法律法规，我们发布了《晴果用户协议》和《晴果隐私政策》以及接入晴果儿童App中的《第三方收集个人信息的情况》。对于其中需要您注意的内容，我们已进行了标注。您点击\"已阅读并同意\"代表您接受上述所有文件，我们建议您在操作前仔细阅读。\n" +
                "\n" +
                "保护您和/或您孩子的个人信息始终是我们工的作核心。我们会依法或依您的同意收集和使用您和/或您孩子的个人信息，并提供实现和管理个人信息权力的方式。如需了解更多儿童信息保护内容，详见《晴果儿童隐私保护指引》。";
        textView = view.findViewById(R.id.DialogText);
        // The text is set, read back into a SpannableString, given spans, and set again;
        // LinkMovementMethod is what delivers taps to the ClickableSpans, and the transparent
        // highlight hides the pressed-link background.
        textView.setText(agreementText);
        SpannableString agreementSpannable = new SpannableString(textView.getText());
        makeLinksClickable(agreementSpannable);
        textView.setText(agreementSpannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);

        // Its single bracketed title contains the first keyword checked in makeLinksClickable, so
        // it opens PRIVACY_POLICY_URL.
        String confirmText = "您确认并承若您本人为使用晴果产品/服务之儿童监护人或使用晴果产品/服务的成年用户，您并同意晴果根据《晴果隐私政策》收集和使用您和/或您孩子的个人信息。";
        textView = view.findViewById(R.id.DialogTextBottom);
        textView.setText(confirmText);
        SpannableString confirmSpannable = new SpannableString(textView.getText());
        makeLinksClickable(confirmSpannable);
        textView.setText(confirmSpannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);

        // The confirmation flag is stored only on this path.
        view.findViewById(R.id.OkButton).setOnClickListener(v -> {
            dismiss();
            SpUtils.commitBoolean(MHRApplication.instance, "SP_KEY_USER_IS_CONFIRM_AGREEMENT", true);
        });
        // Cancel stores no flag; it only dismisses and broadcasts ACTION_AGREEMENT_CANCELED.
        view.findViewById(R.id.CancelButton).setOnClickListener(v -> {
            dismiss();
            LocalBroadcastManager
                    .getInstance(MHRApplication.instance)
                    .sendBroadcast(new Intent(AppConstants.ACTION_AGREEMENT_CANCELED));
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent on every onCreate, including when the fragment is recreated.
        LocalBroadcastManager
                .getInstance(MHRApplication.instance)
                .sendBroadcast(new Intent(AppConstants.ACTION_AGREEMENT_DIALOG_CREATED));
    }

    @Override
    public int getTheme() {
        // Uses the same style as UpgradeDialog.
        return R.style.UpgradeDialogStyle;
    }
}
