/*
 * Shows a promotional popup whose cover image opens a target chosen by the bean's openMode.
 * showActivitiesDialog rate-limits each activity id through the static lastShownTimes map in
 * ActivitiesViewModel. It then either refreshes a dialog already attached under its class-name tag
 * or creates a new one carrying the bean under the "data" argument. onViewCreated takes the bean
 * from the arguments on first creation or from saved state after recreation, sizes the cover by
 * the image's width:height ratio and wires clicks. onStart sizes the window and dismisses when no
 * bean was found.
 */
package app.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.ActivitiesInfoBean;
import com.elrotro.appstore.mhr.ui.h5.CoursePlayActivity;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ToastUtils;
import app.util.UrlUtils;

public class ActivitiesDialog extends DialogFragment implements View.OnClickListener {

    public static void showActivitiesDialog(FragmentManager fragmentManager, ActivitiesInfoBean activitiesInfoBean) {
        // Skip if this activity was shown less than intervalTime minutes ago
        if (ActivitiesViewModel.lastShownTimes.containsKey(activitiesInfoBean.id)) {
            // The stored value is a System.nanoTime reading, so the gap is measured as elapsed
            // nanoseconds. The map is static, so the limit holds across dialog and view model
            // instances within one process.
            long lastShownTime = ActivitiesViewModel.lastShownTimes.get(activitiesInfoBean.id);
            // intervalTime is in minutes and is converted to nanoseconds. With intervalTime 5 the
            // bound is last + 60·10^9·5 = last + 300,000,000,000 ns, so a repeat within five
            // minutes returns early. An intervalTime of 0 never suppresses a repeat.
            if(System.nanoTime() < lastShownTime + 60L * 1000L * 1000L * 1000L
                    * activitiesInfoBean.intervalTime) {
                return;
            }
        }

        if (fragmentManager == null || activitiesInfoBean == null) {
            return;
        }

        // The timestamp is recorded before the dialog is shown or updated, so even a call that
        // only refreshes an existing dialog restarts the interval.
        ActivitiesViewModel.lastShownTimes.put(
                activitiesInfoBean.id, System.nanoTime());

        // Uses the same tag that show() uses, so a second call while a dialog is attached updates
        // that dialog in place instead of stacking another popup.
        Fragment fragment = fragmentManager.findFragmentByTag(ActivitiesDialog.class.getSimpleName());
        if (fragment != null && fragment instanceof ActivitiesDialog) {
            ((ActivitiesDialog) fragment).updateActivitiesInfo(activitiesInfoBean);
        } else {
            Bundle args = new Bundle();
            args.putParcelable("data", activitiesInfoBean);
            ActivitiesDialog dialog = new ActivitiesDialog();
            dialog.setArguments(args);
            dialog.show(fragmentManager, ActivitiesDialog.class.getSimpleName());
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_activities, container, false);
    }

    /**
     * The current bean, null until onViewCreated or updateActivitiesInfo sets it; onStart
     * dismisses the dialog while it is still null.
     */
    public ActivitiesInfoBean activitiesInfo;
    public SimpleDraweeView coverView;

    /**
     * A bean equal to the current one is ignored. If the view has not been created yet, coverView
     * is null and only the field changes.
     */
    public void updateActivitiesInfo(ActivitiesInfoBean newInfo) {
        if (activitiesInfo == null || !activitiesInfo.equals(newInfo)) {
            activitiesInfo = newInfo;
            if (coverView != null) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) coverView.getLayoutParams();
                // ConstraintLayout reads the ratio as "W:H". For example, imgW 600 and imgH 900
                // give "600:900", so the cover keeps the image's aspect ratio at the dialog's
                // width.
                layoutParams.dimensionRatio = newInfo.imgW + ":" + newInfo.imgH;
                coverView.setLayoutParams(layoutParams);
                coverView.setImageURI(activitiesInfo.imgUrl);
                coverView.setOnClickListener(ActivitiesDialog.this);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (activitiesInfo != null) {
            // Saved under a different key than the argument; onViewCreated reads this key when state exists.
            outState.putParcelable("ActivitiesInfoBean", activitiesInfo);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog mDialog = this.getDialog();
        mDialog.setCanceledOnTouchOutside(true);
        WindowManager windowManager = mDialog.getWindow().getWindowManager();
        Rect rect = new Rect();
        windowManager.getDefaultDisplay().getRectSize(rect);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // The window width is 80% of the display width, so a 1080 px display gives 864 px; the
        // height is left to the theme.
        lp.width = (int) (rect.width() * 0.8);
        mDialog.getWindow().setAttributes(lp);

        if (activitiesInfo == null) {
            dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState == null) {
            // On first creation the bean comes from showActivitiesDialog; after recreation the
            // saved copy is used instead.
            activitiesInfo = getArguments().getParcelable("data");
        } else {
            activitiesInfo = savedInstanceState.getParcelable("ActivitiesInfoBean");
        }

        coverView = view.findViewById(R.id.ActivitiesCover);
        if (activitiesInfo != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) coverView.getLayoutParams();
            layoutParams.dimensionRatio = activitiesInfo.imgW + ":" + activitiesInfo.imgH;
            coverView.setLayoutParams(layoutParams);
            coverView.setImageURI(activitiesInfo.imgUrl);
            coverView.setOnClickListener(this);
        }
        view.findViewById(R.id.CloseButton).setOnClickListener(v ->
                dismiss());
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before dispatching, so the popup closes for every mode,
        // including when the url is empty and nothing opens.
        dismiss();

        // Every mode requires a non-empty url, even mode 5, which only sends a broadcast and never
        // reads the url.
        if (activitiesInfo == null || TextUtils.isEmpty(activitiesInfo.url)) {
            return;
        }

        switch (activitiesInfo.openMode) {
            case 1:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // User parameters are appended before the URL goes to an external handler. Any
                    // exception, such as no app able to handle the URL, is shown as a toast with
                    // its message.
                    intent.setData(Uri.parse(UrlUtils.appendUserParams(activitiesInfo.url)));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToast(e.getMessage());
                }
                break;
            case 0:
                CoursePlayActivity.launchPortrait(getActivity(), activitiesInfo.url);
                break;
            case 4:
                CoursePlayActivity.launchWithDefaults(getActivity(), activitiesInfo.url);
                break;
            case 5:
                // The broadcast goes through the local broadcast manager of the application
                // instance, so only receivers registered in this process get it.
                LocalBroadcastManager.getInstance(MHRApplication.instance)
                        .sendBroadcast(new Intent(AppConstants.ACTION_REFRESH_MAIN));
                break;
            default:
                // Any openMode value not handled above falls back to AppUtils.openUri.
                AppUtils.openUri(getActivity(), activitiesInfo.url);
                break;
        }
    }

    @Override
    public int getTheme() {
        return R.style.UpgradeDialogStyle;
    }

}
