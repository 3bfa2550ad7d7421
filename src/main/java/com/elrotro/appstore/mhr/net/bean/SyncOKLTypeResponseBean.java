/*
 * Parses a reply whose info is a flat map of per-type counts, and keeps the base response fields
 * from BaseResponseBean. The map is parcelled as a single Serializable after the base fields, and
 * the Parcel constructor restores it in that order. Here CREATOR is declared after the
 * constructor, but it builds instances through the constructor in the same way.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncOKLTypeResponseBean extends BaseResponseBean {
    //info中返回回复各类型的评阅数量 {"OK":1,"JING":1,"LAN":15,"WAN":11, "MEI":15, "RYI":0}
    public HashMap<String, Object> info;

    public SyncOKLTypeResponseBean() {
    }

    public HashMap<String, Object> getInfo() {
        return info;
    }

    public void setInfo(HashMap<String, Object> info) {
        this.info = info;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(this.info);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SyncOKLTypeResponseBean(Parcel in) {
        super(in);
        // The unchecked cast assumes that a HashMap was written. The values come back as whatever
        // objects Jackson stored, for example an Integer for a JSON count.
        this.info = (HashMap<String, Object>) in.readSerializable();
    }

    public static final Parcelable.Creator<SyncOKLTypeResponseBean> CREATOR = new Parcelable.Creator<SyncOKLTypeResponseBean>() {
        @Override
        public SyncOKLTypeResponseBean createFromParcel(Parcel source) {
            return new SyncOKLTypeResponseBean(source);
        }

        @Override
        public SyncOKLTypeResponseBean[] newArray(int size) {
            return new SyncOKLTypeResponseBean[size];
        }
    };
}
