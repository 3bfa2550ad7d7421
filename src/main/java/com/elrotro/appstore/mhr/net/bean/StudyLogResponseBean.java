/*
 * Carries a study-log reply as info, on top of the base response fields. info maps each string key
 * to a list of string-to-string maps. HashMap and ArrayList are both Serializable, so info is
 * parcelled whole with writeSerializable after the base fields and read back in the same order.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyLogResponseBean extends BaseResponseBean {
	public HashMap<String, ArrayList<HashMap<String, String>>> info;

	public StudyLogResponseBean() {
	}

	public HashMap<String, ArrayList<HashMap<String, String>>> getInfo() {
		return info;
	}

	public void setInfo(HashMap<String, ArrayList<HashMap<String, String>>> info) {
		this.info = info;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeSerializable(this.info);
	}

	public static final Parcelable.Creator<StudyLogResponseBean> CREATOR = new Parcelable.Creator<StudyLogResponseBean>() {
		@Override
		public StudyLogResponseBean createFromParcel(Parcel parcel) {
			return new StudyLogResponseBean(parcel);
		}

		@Override
		public StudyLogResponseBean[] newArray(int size) {
			return new StudyLogResponseBean[size];
		}
	};

	public StudyLogResponseBean(Parcel in) {
		super(in);
		// readSerializable returns Object, so this cast is unchecked. The inner element types are
		// not verified here, and a mismatch shows up only later as a ClassCastException where an
		// element is used. A null info comes back as null.
		this.info = (HashMap<String, ArrayList<HashMap<String, String>>>) in.readSerializable();
	}
}
