/*
 * Shows an app-update prompt as a dialog fragment built from a CheckAppUpdateInfoBean.
 * showUpgradeDialog dismisses any fragment already under the class-name tag, passes the bean in
 * the arguments, and shows a new dialog. onViewCreated copies the bean into updateInfo, which
 * onStart and the click handlers read afterwards. When forceUpdate is 1, the close button is
 * hidden, outside touches and Back are ignored, and Upgrade leaves the dialog open. Upgrade first
 * tries a market: details intent for this package and falls back to opening fullUrl.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.CheckAppUpdateInfoBean;

import app.util.AppUtils;
import app.util.SpUtils;

import java.util.List;

public class UpgradeDialog extends DialogFragment {
    /**
     * Filled in onViewCreated and written back out in onSaveInstanceState, so a recreated dialog
     * restores it from saved state instead of the arguments.
     */
    public CheckAppUpdateInfoBean updateInfo;

    /**
     * Nothing is shown when either argument is null.
     */
    public static void showUpgradeDialog(FragmentManager fm, CheckAppUpdateInfoBean bean) {
        if (fm == null || bean == null)
            return;
        // Uses the same tag that show() uses below, so a previous upgrade dialog is dismissed
        // before the new one is added.
        Fragment fragment = fm.findFragmentByTag(UpgradeDialog.class.getSimpleName());
        if (fragment != null) {
            if (fragment instanceof UpgradeDialog)
                ((UpgradeDialog) fragment).dismiss();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", bean);
        UpgradeDialog dialog = new UpgradeDialog();
        dialog.setArguments(bundle);
        dialog.show(fm, UpgradeDialog.class.getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_upgrade, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key differs from the argument key "data", and onViewCreated reads it only when
        // savedInstanceState is non-null.
        outState.putParcelable("CheckAppUpdateInfoBean", updateInfo);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);

        // Width comes from the shorter screen side, so orientation does not change it; for a
        // 1080x2340 display with the default ratio, 1080 * 0.9 = 972 px.
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        android.graphics.Rect rect = new android.graphics.Rect();
        display.getRectSize(rect);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Any screen_type value other than "large" or "xlarge" falls through to the 0.9 ratio.
        String type = getResources().getString(R.string.screen_type);
        if (TextUtils.equals(type, "large")) { // 弹框屏比为0.7
            layoutParams.width = (int) (Math.min(rect.width(), rect.height()) * 0.7f);
        } else if (TextUtils.equals(type, "xlarge")) { // 弹框屏比为0.6
            layoutParams.width = (int) (Math.min(rect.width(), rect.height()) * 0.6f);
        } else { // 弹框屏比为0.9
            layoutParams.width = (int) (Math.min(rect.width(), rect.height()) * 0.9f);
        }
        dialog.getWindow().setAttributes(layoutParams);

        // Overrides the outside-touch setting above for forced updates; onViewCreated has already
        // run by onStart, so updateInfo is set.
        if (updateInfo != null && 1 == updateInfo.forceUpdate) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes every Back key event (down and up) so Back cannot dismiss; other
                    // keys return false and are handled normally.
                    return KeyEvent.KEYCODE_BACK == event.getKeyCode();
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null)
            updateInfo = getArguments().getParcelable("data");
        else
            updateInfo = savedInstanceState.getParcelable("CheckAppUpdateInfoBean");

        // A forced update removes the close button, leaving Upgrade as the only action.
        if (1 == updateInfo.forceUpdate) {
            view.findViewById(R.id.CloseButton).setVisibility(View.GONE);
        } else {
            // Closing also stores appVersion under SP_KEY_CANCEL_UPDATE_VERSION.
            view.findViewById(R.id.CloseButton).setOnClickListener(v -> {
                dismiss();
                // 记录用户已取消更新的版本
                SpUtils.commitInt(MHRApplication.instance, "SP_KEY_CANCEL_UPDATE_VERSION", updateInfo.appVersion);
            });
        }
        AppCompatTextView message = view.findViewById(R.id.TextMessage);
        message.setText(updateInfo.content);

        view.findViewById(R.id.UpgradeButton).setOnClickListener(v -> {
            // For a forced update the dialog stays up, so it is still showing when the user comes
            // back.
            if (1 != updateInfo.forceUpdate) {
                dismiss();
            }
            try {
                // queryIntentActivities checks whether any activity handles the market URI; if
                // none does, or any step throws, fullUrl is opened through AppUtils.openUri
                // instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", getActivity().getPackageName())));
                List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, 0);
                if (list != null && list.size() != 0) {
                    getActivity().startActivity(intent);
                } else {
                    AppUtils.openUri(getActivity(), updateInfo.fullUrl);
                }
            } catch (Exception e) {
                AppUtils.openUri(getActivity(), updateInfo.fullUrl);
            }
        });
    }

    @Override
    public int getTheme() {
        return R.style.UpgradeDialogStyle;
    }
}
