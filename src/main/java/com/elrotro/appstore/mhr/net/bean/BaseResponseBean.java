/*
 * Holds the common envelope fields of a server reply. Jackson fills them from JSON, and Android
 * passes them between components as a Parcelable. Subclasses add a payload by writing these five
 * fields first and their own fields after them. The order here therefore fixes the start of every
 * subclass's parcel layout.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so extra keys from the
 * server do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponseBean implements Parcelable {

    public int result;
    public String description;
    public long systemTime;
    public String url;
    public String path;

    public String getDescription() {
        return description;
    }

    public String getPath() {
        return path;
    }

    public int getResult() {
        return result;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back the same way;
        // reordering one side alone shifts every later value.
        dest.writeInt(this.result);
        dest.writeString(this.description);
        dest.writeLong(this.systemTime);
        dest.writeString(this.url);
        dest.writeString(this.path);
    }

    public BaseResponseBean() {
    }

    /**
     * Subclass constructors call this before reading their own fields, because the base values
     * come first in the parcel.
     */
    public BaseResponseBean(Parcel in) {
        this.result = in.readInt();
        this.description = in.readString();
        this.systemTime = in.readLong();
        this.url = in.readString();
        this.path = in.readString();
    }

    public static final Creator<BaseResponseBean> CREATOR = new Creator<BaseResponseBean>() {
        @Override
        public BaseResponseBean createFromParcel(Parcel source) {
            return new BaseResponseBean(source);
        }

        @Override
        public BaseResponseBean[] newArray(int size) {
            return new BaseResponseBean[size];
        }
    };
}
