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

import b.b.h0;
import b.b.i0;
import b.p.b.b_2;
import b.p.b.h;

import com.elrotro.appstore.mhr.R;

public class MessageDialog extends b_2 {

    /**
     * Listeners live only in fields, not in the arguments. After recreation they are null and the
     * buttons only run o2().
     */
    public static void showMessageDialog(h fragmentManager, String title, String message, DialogInterface.OnClickListener cancelListener,
            DialogInterface.OnClickListener okListener) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        MessageDialog dialog = new MessageDialog();
        dialog.M1(args);
        dialog.setCancelListener(cancelListener);
        dialog.setOkListener(okListener);
        dialog.C2(fragmentManager, MessageDialog.class.getSimpleName());
    }

    @Override
    @i0
    public View B0(@h0 LayoutInflater inflater, @i0 ViewGroup container, @i0 Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_custom, container, false);
    }

    public AppCompatTextView titleText;
    public AppCompatTextView messageText;

    public DialogInterface.OnClickListener cancelListener;
    public DialogInterface.OnClickListener okListener;

    public void setCancelListener(DialogInterface.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setOkListener(DialogInterface.OnClickListener listener) {
        okListener = listener;
    }

    @Override
    public void T0(@h0 Bundle outState) {
        super.T0(outState);

        // Text is taken from the views, and W0 prefers these saved values over the arguments.
        outState.putString("title", titleText.getText().toString());
        outState.putString("message", messageText.getText().toString());
    }

    @Override
    public void U0() {
        super.U0();

        Dialog mDialog = this.r2();
        mDialog.setCanceledOnTouchOutside(true);
        WindowManager windowManager = mDialog.getWindow().getWindowManager();
        Rect rect = new Rect();
        windowManager.getDefaultDisplay().getRectSize(rect);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        String screenType = J().getString(R.string.screen_type);
        // Width follows the shorter screen side, so rotation does not change it. For example,
        // 1080×1920 with the default 0.8 gives 864.
        lp.width = (int) (Math.min(rect.width(), rect.height())
                * (TextUtils.equals(screenType, "large")
                        ? 0.7 : TextUtils.equals(screenType, "xlarge") ? 0.6 : 0.8));
        mDialog.getWindow().setAttributes(lp);
    }

    @Override
    public void W0(@h0 View view, @i0 Bundle savedInstanceState) {
        super.W0(view, savedInstanceState);

        titleText = view.findViewById(R.id.DialogTitle);
        messageText = view.findViewById(R.id.DialogText);
        if (savedInstanceState == null) {
            titleText.setText(r().getString("title"));
            messageText.setText(r().getString("message"));
        } else {
            titleText.setText(savedInstanceState.getString("title"));
            messageText.setText(savedInstanceState.getString("message"));
        }
        view.findViewById(R.id.CancelButton).setOnClickListener(v -> {
            o2();
            if(cancelListener != null) {
                // The second argument is the view id, not a DialogInterface.BUTTON_* constant.
                cancelListener.onClick(r2(), R.id.CancelButton);
            }
        });
        view.findViewById(R.id.OkButton).setOnClickListener(v -> {
            o2();
            if(okListener != null) {
                okListener.onClick(r2(), R.id.OkButton);
            }
        });
    }

    @Override
    public int t2() {
        return R.style.UpgradeDialogStyle;
    }
}
