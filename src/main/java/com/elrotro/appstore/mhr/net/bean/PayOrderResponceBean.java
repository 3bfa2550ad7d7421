/*
 * Parcelable holder for order data, with a string list, a result code, a description and a time
 * value. The order string can sit at the top level or inside a nested PayOrderInfoBean.
 * getOrderInfo checks both places so callers do not have to, and the Parcel constructor mirrors
 * writeToParcel field by field.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class PayOrderResponceBean implements Parcelable {

	public String orderInfo;
	public List<String> list;
	public PayOrderInfoBean info;
	public String description;
	public int result;
	public long systemTime;

	public String getDescription() {
		return description;
	}

	public PayOrderInfoBean getInfo() {
		return info;
	}

	public List<String> getList() {
		return list;
	}

	/**
	 * The top-level value wins when it is non-empty. Otherwise a non-empty nested value is used.
	 * If both are empty, the top-level null or "" is returned.
	 */
	public String getOrderInfo() {
		if (TextUtils.isEmpty(orderInfo)) {
			if (this.info != null  && !TextUtils.isEmpty(this.info.getOrderInfo())) {
				return this.info.getOrderInfo();
			}
		}
		return orderInfo;
	}

	public int getResult() {
		return result;
	}

	public long getSystemTime() {
		return systemTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setInfo(PayOrderInfoBean info) {
		this.info = info;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setSystemTime(long systemTime) {
		this.systemTime = systemTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is orderInfo, list, info, result, description, systemTime, with result
		// before description. The Parcel constructor reads in this exact order, so changing one
		// side alone would shift every later field.
		dest.writeString(this.orderInfo);
		dest.writeStringList(this.list);
		dest.writeParcelable(this.info, flags);
		dest.writeInt(this.result);
		dest.writeString(this.description);
		dest.writeLong(this.systemTime);
	}

	public PayOrderResponceBean() {
	}

	public PayOrderResponceBean(Parcel in) {
		this.orderInfo = in.readString();
		// A list written as null is read back as null, not as an empty list.
		this.list = in.createStringArrayList();
		// The class loader lets the nested PayOrderInfoBean be rebuilt; a null info comes back as
		// null.
		this.info = in.readParcelable(PayOrderResponceBean.class.getClassLoader());
		this.result = in.readInt();
		this.description = in.readString();
		this.systemTime = in.readLong();
	}

	public static final Parcelable.Creator<PayOrderResponceBean> CREATOR = new Parcelable.Creator<PayOrderResponceBean>() {
		@Override
		public PayOrderResponceBean createFromParcel(Parcel source) {
			return new PayOrderResponceBean(source);
		}

		@Override
		public PayOrderResponceBean[] newArray(int size) {
			return new PayOrderResponceBean[size];
		}
	};
}
