/*
 * Reports an app activation or upgrade in the background. It first fills a public IP and a
 * coordinate pair from two lookup services, then reuses or creates random identifiers under the
 * SP_KEY_DEVICE_IMEI and SP_KEY_OAID keys. It then submits everything, and on a result of 1 passes
 * a flag key with true to d_2.i. The static fields hold these values across runs in the same
 * process, so a lookup that has succeeded once is skipped on later runs. The uid read at the start
 * sets both changeValue and the flag key.
 */
package com.elrotro.appstore.mhr.jobs;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.net.bean.BaseResponseBean;
import com.orhanobut.logger.Logger;

import d.e.a.d0.b_2;
import d.j.a.a.s.h_2;
import d.j.a.a.v.d_2;

import f.c0;
import f.e0;
import f.f0;
import f.j;
import f.j0;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 激活/升级 job
 */
public class ActivityWorker extends Worker {
    /**
     * Stays empty until a lookup succeeds; any failure in that lookup is swallowed, so the next
     * run tries again.
     */
    public static String cip = "";

    /**
     * Starts null, which TextUtils.isEmpty treats like empty, so the first run always attempts the
     * location lookup.
     */
    public static String geo;

    public static String imei;
    public static String oaid;

    public ActivityWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Only a String value counts as a uid; a missing value or another type is treated as a
        // first activation.
        Object uidValue = b_4.b.a.get("SP_KEY_UID");
        String uid = uidValue instanceof String ? (String) uidValue : null;

        //获取公网ip
        if (TextUtils.isEmpty(cip)) {
            try {
                c0 okHttpClient = h_2.a().b != null ? h_2.a().b : new c0();
                f0.a_2 builder = new f0.a_2();
                builder.e("http://pv.sohu.com/cityjson?ie=utf-8");
                builder.c("GET", null);
                j call = okHttpClient.a(builder.a());
                e0 response = (e0) call;
                try {
                    j0 body = response.a();
                    if (body.k()) {
                        String s = body.g.z();
                        // The reply wraps a JSON object in extra text, so only the span from the
                        // first '{' through the first '}' is parsed, e.g. 'var r = {"cip":"v"};'
                        // becomes '{"cip":"v"}'.
                        String substring = s.substring(s.indexOf("{"), s.indexOf("}") + 1);
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(substring);
                        cip = jsonObject.getString("cip");
                    }
                } catch (Exception e2) {
                }
            } catch (Exception e) {
            }
        }
        //获取百度地图地理位置信息
        if (TextUtils.isEmpty(geo)) {
            try {
                c0 okHttpClient = h_2.a().b != null ? h_2.a().b : new c0();

                f0.a_2 builder = new f0.a_2();
                builder.e(String.format("https://api.map.baidu.com/location/ip?ak=YOUR_BAIDU_AK&coor=bd09ll"));
                builder.c("GET", null);
                j call = okHttpClient.a(builder.a());
                e0 response = (e0) call;
                try {
                    j0 body = response.a();
                    if (body.k()) {
                        String string = body.g.z();
                        JSONObject jsonObject = JSON.parseObject(string);
                        Logger.json(jsonObject.toJSONString());
                        JSONObject content = jsonObject.getJSONObject("content");
                        JSONObject point = content.getJSONObject("point");
                        // Joins the point's y and x with a literal x, e.g. y=39.9 and x=116.4 give
                        // "39.9x116.4", the same shape as the fallback used below.
                        geo = String.format("%sx%s", point.get("y"), point.get("x"));
                    }
                } catch (Exception e2) {
                }
            } catch (Exception e) {
            }
        }
        //imei
        imei = d_2.g(getApplicationContext(), "SP_KEY_DEVICE_IMEI", "");
        // An empty stored value gets a fresh UUID with dashes removed, 32 hex characters, written
        // back under the same key so later runs send the same value.
        if (TextUtils.isEmpty(imei)) {
            imei = UUID.randomUUID().toString().replace("-", "");
            d_2.m(getApplicationContext(), "SP_KEY_DEVICE_IMEI", imei);
        }

        //oaid 随机生成
        if (TextUtils.isEmpty(oaid)) {
            oaid = d_2.g(getApplicationContext(), "SP_KEY_OAID", "");
            if (TextUtils.isEmpty(oaid)) {
                oaid = UUID.randomUUID().toString().replace("-", "");
                d_2.m(getApplicationContext(), "SP_KEY_OAID", oaid);
            }
        }

        Logger.i("ActivityWorker--> cip = " + cip);
        Logger.i("ActivityWorker--> geo = " + geo);

        Map<String, String> params = new HashMap<>();
        params.put("imei", b_2.a(imei));
        params.put("oaid", oaid);
        params.put("androidid", b_2.a(imei));
        params.put("os", 0 + "");
        // Fixed fallbacks keep both fields non-empty when the lookups above failed.
        params.put("ip", TextUtils.isEmpty(cip) ? "127.0.0.1" : cip);  //ip地址
        params.put("geo", TextUtils.isEmpty(geo) ? "35.7x122.4" : geo); //经纬度
        params.put("changeValue", TextUtils.isEmpty(uid) ? "0" : "1");  //0 :激活 非0：升级

        try {
            // A failed response.a() or any exception asks WorkManager to retry. A body result
            // other than 1 is a permanent failure, and only result 1 succeeds.
            i.c0 response = h_2.a().a.v(params).T();
            if (response.a()) {
                BaseResponseBean body = (BaseResponseBean) response.b;
                if (body.result == 1) {
                    // For an upgrade the key carries the uid, e.g. uid 42 gives ActivityJob42; an
                    // activation uses plain ActivityJob.
                    d_2.i(MHRApplication.b_4, "ActivityJob" + (TextUtils.isEmpty(uid) ? "" : uid), true);
                    return Result.success();
                } else {
                    //failed
                    return Result.failure();
                }
            } else {
                return Result.retry();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the request above threw.
        return Result.retry();
    }
}
