/*
 * Confirmation popup with a title, a message, and cancel and OK buttons. showMessageDialog stores
 * the texts in the arguments and the listeners in fields, then shows the dialog under its
 * class-name tag. onViewCreated fills the texts from the arguments on first creation or from saved
 * state after recreation, and each button dismisses the dialog before invoking its listener.
 * onStart sizes the window from the shorter display side.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.elrotro.appstore.mhr.R;

public class MessageDialog extends DialogFragment {

    /**
     * Listeners live only in fields, not in the arguments. After recreation they are null and the
     * buttons only run dismiss().
     */
    public static void showMessageDialog(FragmentManager fragmentManager, String title, String message, DialogInterface.OnClickListener cancelListener,
            DialogInterface.OnClickListener okListener) {
        // Each call creates a new instance and does not look up an existing dialog with the same
        // tag, so repeated calls can stack popups.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        MessageDialog dialog = new MessageDialog();
        dialog.setArguments(args);
        dialog.setCancelListener(cancelListener);
        dialog.setOkListener(okListener);
        dialog.show(fragmentManager, MessageDialog.class.getSimpleName());
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_custom, container, false);
    }

    /**
     * Bound in onViewCreated and read back by onSaveInstanceState.
     */
    public AppCompatTextView titleText;
    public AppCompatTextView messageText;

    /**
     * Set by showMessageDialog before show(); either may be null, in which case that button only
     * closes the popup.
     */
    public DialogInterface.OnClickListener cancelListener;
    public DialogInterface.OnClickListener okListener;

    public void setCancelListener(DialogInterface.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setOkListener(DialogInterface.OnClickListener listener) {
        okListener = listener;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Text is taken from the views, and onViewCreated prefers these saved values over the arguments.
        outState.putString("title", titleText.getText().toString());
        outState.putString("message", messageText.getText().toString());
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
        String screenType = getResources().getString(R.string.screen_type);
        // Using the shorter side keeps the width the same in portrait and landscape. For example,
        // a 1080×1920 or 1920×1080 display with any other screen type uses the factor 0.8 and gets
        // 864 px; large uses 0.7 and xlarge uses 0.6.
        lp.width = (int) (Math.min(rect.width(), rect.height())
                * (TextUtils.equals(screenType, "large")
                        ? 0.7 : TextUtils.equals(screenType, "xlarge") ? 0.6 : 0.8));
        mDialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText = view.findViewById(R.id.DialogTitle);
        messageText = view.findViewById(R.id.DialogText);
        if (savedInstanceState == null) {
            titleText.setText(getArguments().getString("title"));
            messageText.setText(getArguments().getString("message"));
        } else {
            titleText.setText(savedInstanceState.getString("title"));
            messageText.setText(savedInstanceState.getString("message"));
        }
        view.findViewById(R.id.CancelButton).setOnClickListener(v -> {
            dismiss();
            if(cancelListener != null) {
                // The second argument is the button's view id, not a DialogInterface.BUTTON_*
                // constant, so a listener that checks which button was pressed must compare
                // against R.id.CancelButton or R.id.OkButton.
                cancelListener.onClick(getDialog(), R.id.CancelButton);
            }
        });
        view.findViewById(R.id.OkButton).setOnClickListener(v -> {
            dismiss();
            if(okListener != null) {
                okListener.onClick(getDialog(), R.id.OkButton);
            }
        });
    }

    @Override
    public int getTheme() {
        return R.style.UpgradeDialogStyle;
    }
}
