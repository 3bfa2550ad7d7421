/*
 * Stores the channel value from a server response: when the result code is 1 it writes info's
 * dicValue to shared preferences under SP_KEY_OKL, then logs the value read back from that key.
 */
package app.sync;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.net.bean.SyncOKLTypeResponseBean;
import com.orhanobut.logger.Logger;

import app.net.ResultObserver;
import app.util.SpUtils;

public class OklChannelCallback extends ResultObserver<SyncOKLTypeResponseBean> {

    public final MHRApplication application;
    public OklChannelCallback(MHRApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess(SyncOKLTypeResponseBean data) {

        // Any other result code leaves the previously stored channel untouched.
        if (1 == data.result) {
            // The "" + concatenation turns a missing dicValue into the text "null" instead of
            // throwing.
            SpUtils.commitString(MHRApplication.instance, "SP_KEY_OKL",
                    "" + data.getInfo().get("dicValue"));
            Logger.i("一键登录渠道:" + SpUtils.getStringDefault(MHRApplication.instance, "SP_KEY_OKL", ""));

        }

    }
}
