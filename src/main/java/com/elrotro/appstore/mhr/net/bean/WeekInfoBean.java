/*
 * Groups a list of ClassInfoBean entries under a title and a week number, with two boolean flags,
 * for JSON parsing and for passing as a Parcelable. The list is parcelled as a typed list through
 * ClassInfoBean.CREATOR. It is followed by title, week and the two flags, and the Parcel
 * constructor reads the same sequence.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WeekInfoBean implements Parcelable {
	public List<ClassInfoBean> dayList;
	/**
	 * 单位、无严格要求，一般按月份顺序排序 1： 1月， 2： 2月 3月 ... 周月的话就是周周 也就是哪一周的课程
	 */
	public String title;

	// 附加属性
	public boolean isExperienceLessons = false;
	public boolean isFreshLessons = false;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		// writeTypedList writes a length and then each element through that element's own
		// writeToParcel. A null list is recorded so that createTypedArrayList returns null again.
		dest.writeTypedList(dayList);
		dest.writeString(this.title);
		dest.writeInt(this.week);
		dest.writeByte(this.isExperienceLessons ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isFreshLessons ? (byte) 1 : (byte) 0);
	}

	public static final Creator<WeekInfoBean> CREATOR = new Creator<WeekInfoBean>() {
		@Override
		public WeekInfoBean createFromParcel(Parcel parcel) {
			return new WeekInfoBean(parcel);
		}

		@Override
		public WeekInfoBean[] newArray(int size) {
			return new WeekInfoBean[size];
		}
	};

	public WeekInfoBean(Parcel in) {
		// This read always produces an ArrayList or null, whatever List type was set before
		// parcelling.
		this.dayList = in.createTypedArrayList(ClassInfoBean.CREATOR);
		this.title = in.readString();
		this.week = in.readInt();
		this.isExperienceLessons = in.readByte() != 0;
		this.isFreshLessons = in.readByte() != 0;
	}

	public WeekInfoBean() {
	}

	public List<ClassInfoBean> getDayList() {
		return dayList;
	}

	public String getTitle() {
		return title;
	}

	public boolean isExperienceLessons() {
		return isExperienceLessons;
	}

	public boolean isFreshLessons() {
		return isFreshLessons;
	}

	public void setDayList(List<ClassInfoBean> dayList) {
		this.dayList = dayList;
	}

	public void setExperienceLessons(boolean experienceLessons) {
		isExperienceLessons = experienceLessons;
	}

	public void setFreshLessons(boolean freshLessons) {
		isFreshLessons = freshLessons;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getWeek() {
		return week;
	}

	/**
	 * Declared last but parcelled third, between title and isExperienceLessons. Its place in the
	 * parcel is set by writeToParcel, not by where it is declared.
	 */
	public int week;
}
