/*
 * Pairs the base response fields with a StudyProcessInfoBean as info, for JSON parsing and for
 * passing between components as a Parcelable. CREATOR delegates to the Parcel constructor, which
 * restores the base part first and then the nested info.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyProcessResponseBean extends BaseResponseBean {
	public StudyProcessInfoBean info;

	public StudyProcessResponseBean() {
	}

	public StudyProcessInfoBean getInfo() {
		return info;
	}

	public void setInfo(StudyProcessInfoBean info) {
		this.info = info;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// super writes first, and the Parcel constructor reads super(in) before info, so both
		// sides keep that order.
		super.writeToParcel(dest, flags);
		dest.writeParcelable(this.info, flags);
	}

	public static final Parcelable.Creator<StudyProcessResponseBean> CREATOR = new Parcelable.Creator<StudyProcessResponseBean>() {
		@Override
		public StudyProcessResponseBean createFromParcel(Parcel parcel) {
			return new StudyProcessResponseBean(parcel);
		}

		@Override
		public StudyProcessResponseBean[] newArray(int size) {
			return new StudyProcessResponseBean[size];
		}
	};

	public StudyProcessResponseBean(Parcel in) {
		super(in);
		// StudyProcessInfoBean's class loader lets the parcel find that class's CREATOR while
		// unmarshalling. A null info written earlier comes back as null.
		this.info = in.readParcelable(StudyProcessInfoBean.class.getClassLoader());
	}
}
