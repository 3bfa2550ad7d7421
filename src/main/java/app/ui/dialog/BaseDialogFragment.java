/*
 * Fragment base that forwards loading-dialog requests to its host when the host is a BaseActivity
 * and does nothing otherwise; it reports the user as logged in when a non-empty token is stored
 * under "SP_KEY_TOKEN".
 */
package app.ui.dialog;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.elrotro.appstore.mhr.MHRApplication;

import app.ui.base.BaseActivity;
import app.util.SpUtils;

public class BaseDialogFragment extends Fragment {

    public void showLoadingFromDialog(String message) {
        if(getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading(message);
        }
    }

    public void dismissLoadingFromDialog() {
        if(getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoading();
        }
    }

    public boolean isLoggedIn() {
        String accessToken = SpUtils.getString(MHRApplication.instance, "SP_KEY_TOKEN");
        return !TextUtils.isEmpty(accessToken);
    }

}
