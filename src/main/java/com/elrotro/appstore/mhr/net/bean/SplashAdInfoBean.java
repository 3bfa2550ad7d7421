/*
 * Holds one splash-ad record that Jackson parses from JSON, and carries it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same eight
 * fields in the same order, which lets CREATOR rebuild an equal object. Any new field must be
 * written and read at the same position on both sides.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Jackson skips JSON keys that have no matching field or setter, so extra server fields do not
 * make parsing fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SplashAdInfoBean implements Parcelable {

	/**
	 *    "id": "主键",
	 *    "imgUrl": "图片地址",
	 *    "isSkip": true, -- 呈现此广告图时显示“跳过”选项按钮  //true-显示 false-不显示
	 *    "openModel": 打开方式 // 1-webview， 2-外部浏览器
	 *    "residenceTime": .. //停留时间: 单位 毫秒
	 *    "skipTime": 跳过显示： 单位 秒
	 *    "url": 开屏广告地址
	 *    "userId": ...
	 */

	public int id;
	public String imgUrl;
	/**
	 * Jackson fills this public field from the JSON key isSkip. The isSkip() getter and the
	 * setSkip setter belong to the bean property skip under Jackson's default naming.
	 */
	public boolean isSkip;
	public int openModel;
	public int residenceTime; // 单位 毫秒
	public int skipTime; // 单位 秒
	public String url;
	public int userId;   // 0代表不是预览，非0表示预览该用户的广告信息

	public SplashAdInfoBean() {
	}

	public int getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getOpenModel() {
		return openModel;
	}

	public int getResidenceTime() {
		return residenceTime;
	}

	public int getSkipTime() {
		return skipTime;
	}

	public String getUrl() {
		return url;
	}

	public int getUserId() {
		return userId;
	}

	public boolean isSkip() {
		return isSkip;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setOpenModel(int openModel) {
		this.openModel = openModel;
	}

	public void setResidenceTime(int residenceTime) {
		this.residenceTime = residenceTime;
	}

	public void setSkip(boolean skip) {
		isSkip = skip;
	}

	public void setSkipTime(int skipTime) {
		this.skipTime = skipTime;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		dest.writeInt(this.id);
		dest.writeString(this.imgUrl);
		// The boolean is stored as byte 1 for true and byte 0 for false. The constructor turns any
		// non-zero byte back into true.
		dest.writeByte(this.isSkip ? (byte) 1 : (byte) 0);
		dest.writeInt(this.openModel);
		dest.writeInt(this.residenceTime);
		dest.writeInt(this.skipTime);
		dest.writeString(this.url);
		dest.writeInt(this.userId);
	}

	public static final Creator<SplashAdInfoBean> CREATOR = new Creator<SplashAdInfoBean>() {
		@Override
		public SplashAdInfoBean createFromParcel(Parcel parcel) {
			return new SplashAdInfoBean(parcel);
		}

		@Override
		public SplashAdInfoBean[] newArray(int size) {
			return new SplashAdInfoBean[size];
		}
	};

	/**
	 * Reads each field in exactly the order writeToParcel wrote it. Parcel stores no field names,
	 * so swapping two readInt calls would silently put, for example, skipTime into residenceTime,
	 * because both are ints.
	 */
	public SplashAdInfoBean(Parcel in) {
		this.id = in.readInt();
		this.imgUrl = in.readString();
		this.isSkip = in.readByte() != 0;
		this.openModel = in.readInt();
		this.residenceTime = in.readInt();
		this.skipTime = in.readInt();
		this.url = in.readString();
		this.userId = in.readInt();
	}
}
