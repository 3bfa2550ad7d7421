/*
 * Wraps a SplashAdInfoBean as the info payload of a BaseResponseBean reply, so Jackson can parse
 * the whole reply and the result can be parcelled. The base class's fields are written first and
 * info follows as a nested Parcelable. The Parcel constructor reads them back in the same order.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SplashAdResponseBean extends BaseResponseBean {
	public SplashAdInfoBean info;
	public SplashAdResponseBean() {
	}

	public SplashAdInfoBean getInfo() {
		return info;
	}

	public void setInfo(SplashAdInfoBean info) {
		this.info = info;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(this.info, flags);
	}

	public static final Parcelable.Creator<SplashAdResponseBean> CREATOR = new Parcelable.Creator<SplashAdResponseBean>() {
		@Override
		public SplashAdResponseBean createFromParcel(Parcel parcel) {
			return new SplashAdResponseBean(parcel);
		}

		@Override
		public SplashAdResponseBean[] newArray(int size) {
			return new SplashAdResponseBean[size];
		}
	};

	public SplashAdResponseBean(Parcel in) {
		super(in);
		// Passing SplashAdInfoBean's own class loader lets readParcelable find its CREATOR. If
		// writeParcelable was given a null info, it reads back as null.
		this.info = in.readParcelable(SplashAdInfoBean.class.getClassLoader());
	}
}
