/*
 * Drives a login screen where the user enters an 11-character phone number and a four-character
 * code. The send-code button asks VerificationCodeViewModel for a code, and the login button
 * submits both fields through VerificationCodeLoginViewModel. The fragment observes both view
 * models from onCreate and hides the loading dialog when each result arrives. The resend countdown
 * is computed from the static VerificationCodeViewModel.lastSendTime, so it carries across view
 * recreation. It is posted on the main-thread handler after a code result and in onResume, and
 * cancelled in onPause. A successful login stores the user's fields in preferences, broadcasts a
 * local login-success intent and opens the next screen.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.MainActivity;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.BaseResponseBean;
import com.elrotro.appstore.mhr.net.bean.LoginResponseBean;
import com.elrotro.appstore.mhr.ui.h5.CoursePlayActivity;
import com.elrotro.appstore.mhr.ui.login.SaveUserInfoActivity;

import app.ui.base.BaseActivity;
import app.util.AppConstants;
import app.util.SpUtils;
import app.util.ToastUtils;

import java.util.ArrayList;

public class VerificationCodeLoginFragment extends Fragment implements Observer<LoginResponseBean>, View.OnClickListener, TextWatcher {

    // 60 seconds, in nanoseconds
    public static long resendInterval = 60L * 1000000000L;
    /**
     * Main-looper handler, so countdownTask always touches sendCodeButton on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public AppCompatEditText phoneEdit;
    public AppCompatEditText codeEdit;
    public AppCompatButton sendCodeButton;
    public AppCompatButton loginButton;
    /**
     * One display box per code character, mirroring codeEdit; rebuilt in onViewCreated for each
     * new view.
     */
    public ArrayList<AppCompatTextView> codeViews = new ArrayList<>();
    public AppCompatCheckBox agreementCheckBox;
    public AppCompatTextView agreementText;
    /**
     * Foreground colour given to every bracketed agreement link by linkifyAgreement.
     */
    public static int linkColor = Color.parseColor("#333333");


    /**
     * Reposts itself while time remains. With 59.3 s left it shows "59 s" and reruns after
     * min(1000, 59300) = 1000 ms. With 0.4 s left it shows "1 s" and reruns after 400 ms, so the
     * next run finds no time left and re-enables the button.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            long passedNanos = System.nanoTime() - VerificationCodeViewModel.lastSendTime;
            long remainNanos = getResendInterval() - passedNanos;
            if (remainNanos > 0) {
                sendCodeButton.setEnabled(false);
                // Math.max keeps the label at 1 s during the final partial second instead of
                // showing 0 s.
                sendCodeButton.setText(String.format("%s s", Math.max(1, remainNanos / 1000000000)));
                // Capping the delay by the remaining milliseconds makes the last tick land when
                // the interval ends, not up to a second later.
                handler.postDelayed(this, Math.min(1000, remainNanos / 1000000));
            } else {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("点击获取您的验证码");
            }
        }
    };
    /**
     * Index of the most recent unmatched opening bracket seen by linkifyAgreement, or -1 when none
     * is open.
     */
    public int linkStart = -1;
    /**
     * Kept so onDestroyView can remove the same listener from the decor view, which outlives this
     * fragment's view.
     */
    public View.OnLayoutChangeListener keyboardListener;

    public static long getResendInterval() {
        return resendInterval;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * For each send-code result it dismisses the loading dialog and starts the countdown only if
     * lastSendTime shows a send within the interval.
     */
    public Observer<BaseResponseBean> codeObserver = responseBean -> {
        hideLoading();
        if (!isCountdownFinished()) {
            // A zero delay still queues the task instead of running it inline.
            handler.postDelayed(countdownTask, 0);
        }
    };

    /**
     * A lastSendTime of 0 counts as finished, because no code has been sent. Otherwise the
     * countdown is finished once elapsed nanos reach the interval; for example, 61 s elapsed gives
     * 60e9 - 61e9 < 0, so it returns true.
     */
    public static boolean isCountdownFinished() {
        return 0 == VerificationCodeViewModel.lastSendTime || 0 >= VerificationCodeLoginFragment.getResendInterval() - (System.nanoTime() - VerificationCodeViewModel.lastSendTime);
    }

    /**
     * Makes each opening-bracket-to-closing-bracket run tappable, brackets included. For "a《bc》"
     * the span covers indices 1 to 5, end exclusive. A second opening bracket before a close moves
     * the start forward.
     */
    private void linkifyAgreement(SpannableString spannableString) {
        for (int i = 0; i < spannableString.length(); i++) {
            char c = spannableString.charAt(i);
            if (c == '《') {
                linkStart = i;
            } else if (c == '》') {
                if (-1 != linkStart && linkStart < i) {
                    // One past the closing bracket, because span ends are exclusive; this keeps
                    // the bracket inside the link.
                    int linkEnd = i + 1;
                    String linkText = spannableString.subSequence(linkStart, linkEnd).toString();
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View v) {
                            // Picks the page by a substring of the tapped link's text, and any
                            // title that matches none of the three checks opens
                            // USER_AGREEMENT_URL.
                            Uri uri;
                            if (linkText.contains("隐私政策")) {
                                uri = Uri.parse(AppConstants.PRIVACY_POLICY_URL);
                            } else if (linkText.contains("第三方收集个人信息的情况")) {
                                uri = Uri.parse(AppConstants.THIRD_PARTY_COLLECTION_URL);
                            } else if (linkText.contains("儿童隐私保护")) {
                                uri = Uri.parse(AppConstants.CHILD_PRIVACY_URL);
                            } else {
                                uri = Uri.parse(AppConstants.USER_AGREEMENT_URL);
                            }
                            // Appends fixed platform, version and app-name query parameters before
                            // the page opens in portrait.
                            uri = uri.buildUpon().appendQueryParameter("platForm", "android").appendQueryParameter("version", "3").appendQueryParameter("appNames", "com.elrotro.appstore.read").build();
                            CoursePlayActivity.launchPortrait(VerificationCodeLoginFragment.this.getActivity(), uri.toString());
                        }
                    }, linkStart, linkEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(linkColor), linkStart, linkEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // Reset after every closing bracket, matched or not, so a stray one cannot pair
                // with an earlier opening bracket.
                linkStart = -1;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verification_code_login, container, false);
    }

    @Override
    public void onChanged(LoginResponseBean bean) {
        hideLoading();
        if (1 == bean.result) {
            // Key/value pairs are passed alternately; the remaining fields are committed one by
            // one below.
            SpUtils.putStrings(MHRApplication.instance
                    , "SP_KEY_UID", bean.info.userInfo.uid
                    , "SP_KEY_TOKEN", bean.info.userInfo.token
                    , "SP_KEY_PHONE", bean.info.userInfo.phone
            );

            SpUtils.commitString(MHRApplication.instance, "SP_KEY_ALIAS", bean.info.userInfo.alias);
            SpUtils.commitString(MHRApplication.instance, "SP_KEY_HEAD_THUMB", bean.info.userInfo.headThumb);
            SpUtils.commitLong(MHRApplication.instance, "SP_KEY_BIRTHDAY", bean.info.userInfo.birthday);
            SpUtils.commitInt(MHRApplication.instance, "SP_KEY_SEX", bean.info.userInfo.sex);

            // Lets other local receivers in the app react to the new session.
            LocalBroadcastManager.getInstance(MHRApplication.instance)
                    .sendBroadcast(new Intent(AppConstants.ACTION_LOGIN_SUCCESS));

            // needComplementInfo of 1 sends the user to fill in profile details before reaching
            // the main screen.
            if (1 == bean.info.needComplementInfo) {
                SaveUserInfoActivity.startDefault(getActivity());
            } else {
                MainActivity.startMain(getActivity());
            }
        } else {
            ToastUtils.showToast(bean.description);
        }
    }

    /**
     * Does nothing unless the host is a BaseActivity; hideLoading follows the same rule.
     */
    public void showLoading(String message) {
        if (getActivity() != null) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).showLoading(message);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops pending ticks while paused; onResume restarts them if time remains.
        if (null != handler) {
            handler.removeCallbacks(countdownTask);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isCountdownFinished()) {
            if (null != handler) {
                // Removing first prevents two tick chains from running side by side.
                handler.removeCallbacks(countdownTask);
                handler.post(countdownTask);
            }
        }
        // Re-evaluates both buttons from the current field contents; the arguments are ignored by
        // onTextChanged.
        onTextChanged("", 0, 0, 0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        loginButton = view.findViewById(R.id.Button_Login);
        loginButton.setOnClickListener(this);
        sendCodeButton = view.findViewById(R.id.Button_Send_VC);
        sendCodeButton.setOnClickListener(this);
        phoneEdit = view.findViewById(R.id.EditText_Phone);
        codeEdit = view.findViewById(R.id.EditText_VC);
        phoneEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
        // Returning true consumes the long press, so the default long-press text actions do not
        // start on either field.
        codeEdit.setOnLongClickListener(v -> true);
        phoneEdit.setOnLongClickListener(v -> true);
        agreementCheckBox = view.findViewById(R.id.AgreementCheckBox);

        agreementText = view.findViewById(R.id.AgreementText);

        // Wrapped in a SpannableString so spans can be attached to the layout text.
        SpannableString spannableString = new SpannableString(agreementText.getText());
        linkifyAgreement(spannableString);
        agreementText.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would never receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(Color.TRANSPARENT); // prevent TextView change background when highlight

        ViewGroup numsLayout = view.findViewById(R.id.NumsLayout);
        // Every child of NumsLayout must be an AppCompatTextView, and at least 4 are needed, since
        // the code boxes are indexed 0 to 3. A recreated view brings new boxes.
        codeViews.clear();
        for (int i = 0; i < numsLayout.getChildCount(); i++) {
            View child = numsLayout.getChildAt(i);
            codeViews.add(((AppCompatTextView) child));
        }
        for (AppCompatTextView codeView : codeViews) {
            codeView.setText(null);
        }
        // A box is enabled only while codeEdit has focus and the box is either filled or the next
        // empty slot. With "12" typed, boxes 0 and 1 are filled and box 2 is next, so they are
        // enabled and box 3 is not.
        codeEdit.setOnFocusChangeListener((v, hasFocus) -> {
            String code = codeEdit.getText().toString();
            for (int i = 0; i < 4; i++) {
                codeViews.get(i).setEnabled((i == code.length() || codeViews.get(i).getText().length() > 0) && hasFocus);
            }

        });
        // The cursor is hidden because the boxes display the entry.
        codeEdit.setCursorVisible(false);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = codeEdit.getText().toString();
                for (int i = 0; i < 4; i++) {
                    AppCompatTextView codeView = codeViews.get(i);
                    // Box i shows character i or is cleared. For "123", box 3 is blank and, being
                    // the next slot, enabled.
                    codeView.setText(i < code.length() ? (code.charAt(i) + "") : "");
                    codeViews.get(i).setEnabled(i == code.length() || codeViews.get(i).getText().length() > 0);
                }
                // hide keyboard when 4 digits of verification code are typed
                if (4 == code.length()) {
                    // Uses the application context for the input method service, then hides the
                    // keyboard from codeEdit's window.
                    InputMethodManager imm = (InputMethodManager) MHRApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Assumes the fragment is attached here, because getActivity is dereferenced directly.
        View rootView = getActivity().getWindow().getDecorView().getRootView();
        final Rect r = new Rect();
        // Treats the keyboard as open when the visible frame ends more than 100 px above the
        // root's height. With a height of 2000, a bottom of 1200 hides the agreement, while 1920
        // (a navigation bar) keeps it shown.
        rootView.addOnLayoutChangeListener(keyboardListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            rootView.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootView.getHeight();

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            if (r.bottom < screenHeight - 100) {
                // keyboard is opened
                agreementCheckBox.setVisibility(View.GONE);
                agreementText.setVisibility(View.GONE);
            } else {
                agreementCheckBox.setVisibility(View.VISIBLE);
                agreementText.setVisibility(View.VISIBLE);
            }
        });
        // Taps on the checkbox itself do not toggle it.
        agreementCheckBox.setClickable(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getWindow().getDecorView().getRootView().removeOnLayoutChangeListener(keyboardListener);
    }

    @Override
    public void onClick(View v) {
        // Both actions show a loading dialog first; the observers registered in onCreate dismiss
        // it when a result arrives.
        switch (v.getId()) {
            case R.id.Button_Login:
                showLoading("登录...");
                // ViewModelProviders.of(this) returns the same instance observed in onCreate, so
                // the response reaches onChanged.
                ViewModelProviders.of(this).get(VerificationCodeLoginViewModel.class)
                        .login(phoneEdit.getText().toString(), codeEdit.getText().toString());
                break;
            case R.id.Button_Send_VC:
                showLoading("发送验证码...");
                ViewModelProviders.of(this).get(VerificationCodeViewModel.class)
                        .sendVerificationCode(phoneEdit.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            sendCodeButton.setEnabled(false);
        } else if (isCountdownFinished()) {
            sendCodeButton.setEnabled(true);
        }

        loginButton.setEnabled(
                !(TextUtils.isEmpty(phone)
                        || TextUtils.isEmpty(code)
                        || phone.length() != 11
                        || code.length() != 4
                )
        );
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The title is set only when the host has a support action bar.
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle("验证码登录");
            }
        }
    }

    public void hideLoading() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoading();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observers are tied to the fragment's lifecycle rather than the view's, so they stay
        // registered across view recreation until the fragment is destroyed.
        ViewModelProviders.of(this).get(VerificationCodeLoginViewModel.class)
                .getResponseLiveData().observe(this, this);
        ViewModelProviders.of(this).get(VerificationCodeViewModel.class)
                .getResult().observe(this, codeObserver);
    }
}
