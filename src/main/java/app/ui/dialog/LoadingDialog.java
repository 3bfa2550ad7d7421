/*
 * Spinner dialog that BaseActivity uses as its loading overlay; it ignores outside touches and
 * swallows key presses.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.github.ybq.android.spinkit.SpinKitView;
import com.elrotro.appstore.mhr.R;

public class LoadingDialog extends Dialog {

    public SpinKitView spinKitView;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.UpgradeDialogStyle);
        setContentView(R.layout.dialog_custom_layoutt);
        spinKitView = findViewById(R.id.SpinKitView);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        //拦截系统返回键
        return true;
    }
}
