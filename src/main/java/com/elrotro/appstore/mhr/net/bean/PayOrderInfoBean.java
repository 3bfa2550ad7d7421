/*
 * Parcelable holder for a single order string, nested as the info of PayOrderResponceBean.
 * writeToParcel and the Parcel constructor handle that one string in the same way.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayOrderInfoBean implements Parcelable {
	
	public String orderInfo;

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.orderInfo);
	}

	public PayOrderInfoBean() {
	}

	/**
	 * Reads back exactly the one string writeToParcel wrote; a null orderInfo comes back as null.
	 */
	public PayOrderInfoBean(Parcel in) {
		this.orderInfo = in.readString();
	}

	public static final Parcelable.Creator<PayOrderInfoBean> CREATOR = new Parcelable.Creator<PayOrderInfoBean>() {
		@Override
		public PayOrderInfoBean createFromParcel(Parcel source) {
			return new PayOrderInfoBean(source);
		}

		@Override
		public PayOrderInfoBean[] newArray(int size) {
			return new PayOrderInfoBean[size];
		}
	};
}
