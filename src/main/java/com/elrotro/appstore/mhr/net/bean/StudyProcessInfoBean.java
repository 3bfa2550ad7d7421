/*
 * Holds study-progress figures parsed from JSON: two int scores and two maps whose values stay
 * untyped Objects. The Parcelable code writes expand, process, speak and allCount in that order,
 * which differs from the declaration order. The Parcel constructor reads them in that same order.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyProcessInfoBean implements Parcelable {

	/**
	 * The values are Object because Jackson picks a type for each JSON value, for example an
	 * Integer for 60 or a String for quoted text. Callers must check or cast each value before
	 * using it.
	 */
	public HashMap<String, Object>	allCount; // count 掌握进度   activeCount 拓展阅读进度
	public int	expand; // "expand":50
	public HashMap<String, Object>	process;  //"JOURNALIST":60,"BRIEF":70,"CENTRAL":40,"PATHWAY":32,"SKILL":80
	public int speak; // "speak":40

	public StudyProcessInfoBean() {
	}

	public HashMap<String, Object> getAllCount() {
		return allCount;
	}

	public int getExpand() {
		return expand;
	}

	public HashMap<String, Object> getProcess() {
		return process;
	}

	public int getSpeak() {
		return speak;
	}

	public void setAllCount(HashMap<String, Object> allCount) {
		this.allCount = allCount;
	}

	public void setExpand(int expand) {
		this.expand = expand;
	}

	public void setProcess(HashMap<String, Object> process) {
		this.process = process;
	}

	public void setSpeak(int speak) {
		this.speak = speak;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		dest.writeInt(this.expand);
		// Both maps are written with Java serialization. Every value Jackson placed in them must
		// itself be Serializable, or this write throws.
		dest.writeSerializable(this.process);
		dest.writeInt(this.speak);
		dest.writeSerializable(this.allCount);
	}

	public static final Creator<StudyProcessInfoBean> CREATOR = new Creator<StudyProcessInfoBean>() {
		@Override
		public StudyProcessInfoBean createFromParcel(Parcel parcel) {
			return new StudyProcessInfoBean(parcel);
		}

		@Override
		public StudyProcessInfoBean[] newArray(int size) {
			return new StudyProcessInfoBean[size];
		}
	};

	public StudyProcessInfoBean(Parcel in) {
		this.expand = in.readInt();
		// The cast is unchecked. A null map written on the other side reads back as null, not as
		// an empty map.
		this.process = (HashMap<String, Object>) in.readSerializable();
		this.speak = in.readInt();
		this.allCount = (HashMap<String, Object>) in.readSerializable();
	}
}
