/*
 * Receives payment callbacks from the WeChat SDK. Every incoming intent, including ones delivered
 * to an already running instance, goes to handleIntent, which calls back onReq or onResp. On a pay
 * response it logs an analytics event for a successful payment and reports the outcome through
 * several channels. It then closes without a transition animation.
 */
package com.elrotro.appstore.read.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.ui.h5.CoursePlayActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import d.i.a.q;
import d.j.a.a.p.a_2;
import d.j.a.a.p.b_2;
import d.j.a.a.u.c_2;
import d.j.a.a.v.d_2;
import d.j.a.a.v.g_2;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends c_2 implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent hands the new intent to handleIntent rather than
        // the one that started the activity.
        setIntent(intent);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (baseReq.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            B(20000);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        y();
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            // Only a successful payment is logged to analytics; the type check above lets the
            // response be treated as a PayResp.
            if (((PayResp) baseResp).errCode == 0) {
                Map<String, String> map = new HashMap<>();
                //课程id
                map.put("goodsID", d_2.g(MHRApplication.b_4, "SP_CURRENT_PAY_GOODS_ID", ""));
                //支付类型
                map.put("type", "wxPay");
                //购买小时
                map.put("timeInterval", Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "");
                //渠道号
                map.put("channel", q.k(MHRApplication.b_4));
                MobclickAgent.onEvent(this, "kernel_pay_event", map);
            }

            // errCode 0 is success and -1 is an error; any other code, such as a user cancel,
            // falls to the last branch.
            if (baseResp.errCode == 0) {
                CoursePlayActivity.D(1);
                g_2.a("3");
            } else if (-1 == baseResp.errCode) {
                CoursePlayActivity.D(0);
                g_2.a("7");
            } else {
                CoursePlayActivity.D(2);
                g_2.a("6");
            }

            // Each outcome is announced both as a b_2 event and as intents. The event is built
            // with no argument for success and with -1 for failure.
            if (baseResp.errCode == 0) {
                b_2 evt = new b_2();
                a_2.a.a(evt);

                sendBroadcast(new Intent("com.elrotro.payok"));

                b.q.a.a_2.a(MHRApplication.b_4).c(new Intent("com.elrotro.payment_success"));

            } else {
                b_2 paymentResultEvent = new b_2(-1);
                a_2.a.a(paymentResultEvent);
                b.q.a.a_2.a(MHRApplication.b_4).c(new Intent("com.elrotro.payment_fail"));

            }

            // finish runs only for pay responses; other response types leave the activity open.
            finish();
            overridePendingTransition(0, 0);  //关闭动画
        }
    }
}
