/*
 * Wraps a TodayInfoBean as info and adds a top-level uid to the base response fields. That uid is
 * kept separate from info.uid. Parcelling writes the base fields, then info as a nested
 * Parcelable, then uid, and the Parcel constructor reads them back in that order.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TodayResponseBean extends BaseResponseBean {
	public TodayInfoBean info;
	public String uid;

	public TodayResponseBean() {
	}

	public TodayInfoBean getInfo() {
		return info;
	}

	public String getUid() {
		return uid;
	}

	public void setInfo(TodayInfoBean info) {
		this.info = info;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(this.info, flags);
		dest.writeString(this.uid);
	}

	public static final Parcelable.Creator<TodayResponseBean> CREATOR = new Parcelable.Creator<TodayResponseBean>() {
		@Override
		public TodayResponseBean createFromParcel(Parcel parcel) {
			return new TodayResponseBean(parcel);
		}

		@Override
		public TodayResponseBean[] newArray(int size) {
			return new TodayResponseBean[size];
		}
	};

	public TodayResponseBean(Parcel in) {
		super(in);
		// The class loader lets readParcelable find TodayInfoBean's CREATOR. uid can only be read
		// after the nested info has been fully consumed, because it follows info in the parcel.
		this.info = in.readParcelable(TodayInfoBean.class.getClassLoader());
		this.uid = in.readString();
	}
}
