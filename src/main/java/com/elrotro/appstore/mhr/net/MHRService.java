/*
 * Declares the app's HTTP endpoints as a Retrofit interface, covering login and verification
 * codes, profile update and avatar upload, home and daily-class content, app update checks, splash
 * ads, popups, class lists, study progress and the user agreement. Retrofit builds the
 * implementation, and each method call turns into one request whose response body is converted
 * into the named response bean. Most methods return an RxJava Observable, which sends the request
 * only when subscribed. The three /das study-log methods return a Retrofit Call, which the caller
 * must execute or enqueue itself. Form-encoded methods put each @Field value into the request body
 * under its key, so uid and token travel with every call that declares them.
 */
package com.elrotro.appstore.mhr.net;

import com.elrotro.appstore.mhr.net.bean.ActivitiesResponseBean;
import com.elrotro.appstore.mhr.net.bean.BaseResponseBean;
import com.elrotro.appstore.mhr.net.bean.CheckAppUpdateResponseBean;
import com.elrotro.appstore.mhr.net.bean.ClassDetailsResponseBean;
import com.elrotro.appstore.mhr.net.bean.ClassResponseBean;
import com.elrotro.appstore.mhr.net.bean.ExperienceResponseBean;
import com.elrotro.appstore.mhr.net.bean.HomeResponseBean;
import com.elrotro.appstore.mhr.net.bean.LoginResponseBean;
import com.elrotro.appstore.mhr.net.bean.SplashAdResponseBean;
import com.elrotro.appstore.mhr.net.bean.StudyLogResponseBean;
import com.elrotro.appstore.mhr.net.bean.StudyProcessResponseBean;
import com.elrotro.appstore.mhr.net.bean.SyncOKLTypeResponseBean;
import com.elrotro.appstore.mhr.net.bean.TodayResponseBean;
import com.elrotro.appstore.mhr.net.bean.UserAgreementResponseBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * URL对应的接口
 */
public interface MHRService {


  /*用户相关*/

  /**
   * 发送验证码
   */
  @FormUrlEncoded
  @POST("/user/anon/getVerificationCode")
  Observable<BaseResponseBean> sendVerificationCode(@Field("phone") String phone);

  /**
   * 一键登录
   */
  @FormUrlEncoded
  @POST("/user/anon/check/loginOrRegister")
  Observable<LoginResponseBean> oneKeyLogin(@Field("accessToken") String accessToken,@Field("checkType") String checkType);

  /**
   * 验证码登录
   */
  @FormUrlEncoded
  @POST("/user/vcode/register")
  Observable<LoginResponseBean> verificationCodeLogin(@Field("phone") String phone,@Field("verificationCode") String verificationCode);


  /**
   * 同步一键登录开关
   */
  @FormUrlEncoded
  @POST("user/anon/getDictionaryById")
  Observable<SyncOKLTypeResponseBean> syncOneKeyLoginType(@Field("id") String id);


  /**
   * 更新用户信息
   */
  @FormUrlEncoded
  @POST("/user/updateUserInfo")
  Observable<BaseResponseBean> updateUserInfo(@FieldMap Map<String, String> paramsMap);

  /**
   * Uploads one file as a multipart request. The part name carries the text after fileField, so
   * the Content-Disposition header always has the name fileField and the filename
   * headPortrait.jpg, whatever the body holds. The part's Content-Type comes from the given
   * RequestBody. Nothing here names the uploaded file's final location; the caller has to read
   * that from the BaseResponseBean.
   */
  @Multipart
  @POST("/common/anon/file/fileUpload")
  Observable<BaseResponseBean> fileUpload(@Part("fileField\"; filename=\"headPortrait.jpg\"") RequestBody file);

  /*首页相关*/

  /**
   * 获取首页内容
   */
  @FormUrlEncoded
  @POST("/book/anon/getAppHome")
  Observable<HomeResponseBean> getAppHome(@Field("uid") String uid, @Field("token") String token);

  /**
   * 获取每日一课内容
   */
  @FormUrlEncoded
  @POST("/book/getAppClassDate")
  Observable<TodayResponseBean> getAppClassDate(@Field("uid") String uid, @Field("token") String token,@Field("typeId") String typeId);

  /*app升级*/

  /**
   * 版本升级
   */
  @FormUrlEncoded
  @POST("/common/anon/mytApp/checkAppUpdate")
  Observable<CheckAppUpdateResponseBean> checkAppUpdate(@Field("versions") String versions);

  /**
   * 获取闪屏广告
   */
  @FormUrlEncoded
  @POST("/book/anon/findCoverByPop")
  Observable<SplashAdResponseBean> findCoverByPop(@Field("pkgName") String pkgName);

  /**
   * 获取弹窗
   */
  @FormUrlEncoded
  @POST("/common/popup/anon/getPopupWindow")
  Observable<ActivitiesResponseBean> getPopupWindow(@Field("actionId") String actionId);

  /**
   * 获取体验列表
   */
  @FormUrlEncoded
  @POST("/book/getExtListByPopId")
  Observable<ExperienceResponseBean> getExtListByPopId(@Field("uid") String uid, @Field("token") String token);

  /**
   * 课程领取
   */
  @FormUrlEncoded
  @POST("/store/order/getFreeClass")
  Observable<BaseResponseBean> getFreeClass(@Field("uid") String uid, @Field("token") String token, @Field("skuConfId") String skuConfId, @Field("isCombo") String isCombo);

  /*课程相关*/

  @FormUrlEncoded
  @POST("/das/uploadClassStudyLog")
  Call<BaseResponseBean> uploadClassStudyLog(@Field("uid") String uid, @Field("token") String token,
                                             @Field("data") String data);

  /**
   * Fetches progress for the class types given in clzTypes, sent as one form string whose format
   * the caller builds. A Retrofit Call runs only once; executing it a second time throws
   * IllegalStateException, so a retry needs clone() first.
   */
  @FormUrlEncoded
  @POST("/das/getClassProgress")
  Call<StudyLogResponseBean> getClassProgress(@Field("uid") String uid, @Field("token") String token,
                                              @Field("clzTypes") String clzTypes);

  /**
   * Posts progress as one form field, data, holding a string the caller has already encoded. Like
   * the other Call methods here, nothing is sent until execute() or enqueue() runs. The reply
   * carries only the base status fields.
   */
  @FormUrlEncoded
  @POST("/das/updateClassProgress")
  Call<BaseResponseBean> updateClassProgress(@Field("uid") String uid, @Field("token") String token,
                                             @Field("data") String data);

  /**
   * 获取课程详情
   */
  @FormUrlEncoded
  @POST("/book/findIntroductionByClzId")
  Observable<ClassDetailsResponseBean> findIntroductionByClzId(@Field("uid") String uid, @Field("token") String token,
                                                               @Field("clzId") String clzId, @Field("classType") String classType);

  //获取课程级别(初级、中级、高级)和目录类型(语音、课文、教材)
  @FormUrlEncoded
  @POST("/book/getAppClassInfo")
  Observable<ClassResponseBean> getAppClassInfo(@Field("uid") String uid, @Field("token") String token, @Field("level") String level, @Field("typeId") String typeId);

  //获取体验课程列表
  @FormUrlEncoded
  @POST("/book/getExperienceClassList")
  Observable<ClassResponseBean> getWxClassInfo(@Field("uid") String uid, @Field("token") String token, @Field("level") String level, @Field("typeId") String typeId);

  /**
   * 抢先体验
   */
  @FormUrlEncoded
  @POST("/book/anon/getTakeTheLeadClass")
  Observable<ClassResponseBean> getTakeTheLeadClass(@Field("uid") String uid, @Field("token") String token, @Field("level") String level, @Field("typeId") String typeId);

  //获取课评列表 目录类型(语音、课文、教材)
  @FormUrlEncoded
  @POST("/book/getCommentClassInfo")
  Observable<ClassResponseBean> getCommentClassInfo(@Field("uid") String uid, @Field("token") String token, @Field("level") String level, @Field("typeId") String typeId);

  /**
   * 获取学习进度
   */
  @FormUrlEncoded
  @POST("/book/getStudyProcess")
  Observable<StudyProcessResponseBean> getStudyProcess(@Field("uid") String uid, @Field("token") String token, @Field("classType") String classType);


  /**
   * 获取用户协议
   */
  @GET("/book/anon/getUserAgreement?platForm=android&version=3&appNames=com.elrotro.appstore.read")
  Observable<UserAgreementResponseBean> getUserAgreement();

}
