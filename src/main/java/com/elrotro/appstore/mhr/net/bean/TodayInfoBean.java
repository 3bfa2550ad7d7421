/*
 * Holds a record of level, sortNo, week and uid parsed from JSON, and passes it as a Parcelable.
 * The parcel order is sortNo, level, week, uid rather than the declaration order, and the Parcel
 * constructor reads the fields in that same order.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TodayInfoBean implements Parcelable {
	public String level;
	public int sortNo;
	public int week;
	public String uid;

	public TodayInfoBean() {
	}

	public String getLevel() {
		return level;
	}

	public int getSortNo() {
		return sortNo;
	}

	public String getUid() {
		return uid;
	}

	public int getWeek() {
		return week;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		// Ints and Strings alternate here. Reading them in any other order would misread the bytes
		// rather than fail with a clear error, so this sequence and the constructor's reads must
		// stay aligned.
		dest.writeInt(this.sortNo);
		dest.writeString(this.level);
		dest.writeInt(this.week);
		dest.writeString(this.uid);
	}

	public static final Creator<TodayInfoBean> CREATOR = new Creator<TodayInfoBean>() {
		@Override
		public TodayInfoBean createFromParcel(Parcel parcel) {
			return new TodayInfoBean(parcel);
		}

		@Override
		public TodayInfoBean[] newArray(int size) {
			return new TodayInfoBean[size];
		}
	};

	public TodayInfoBean(Parcel in) {
		this.sortNo = in.readInt();
		this.level = in.readString();
		this.week = in.readInt();
		this.uid = in.readString();
	}
}
