/*
 * Describes one application's update record from the server: name, package, size, version code,
 * download and cover URLs, status, text content and update flags. Jackson fills it from JSON, and
 * it is passed between components as a Parcelable. The Parcel constructor reads the eleven fields
 * in exactly the order writeToParcel emits them. CheckAppUpdateResponseBean holds one as its info
 * field and parcels it with writeParcelable.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Extra server keys are ignored instead of raising an error, so new fields sent by the server do
 * not break parsing of this record.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckAppUpdateInfoBean implements Parcelable {

    public String appName;
    public String pkgName;
    /**
     * A 64-bit value written with writeLong, so sizes above Integer.MAX_VALUE survive parceling.
     */
    public long appSize;
    public int appVersion;
    public String downloadUrl;
    public String coverUrl;
    public int status;
    public String content;
    /**
     * Kept as an int from the server and parceled with writeInt, unlike needUpdate, which is a
     * boolean written as a byte.
     */
    public int forceUpdate;
    public String fullUrl;
    public boolean needUpdate;

    public String getAppName() {
        return appName;
    }

    public long getAppSize() {
        return appSize;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public String getContent() {
        return content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getStatus() {
        return status;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appName);
        dest.writeString(this.pkgName);
        dest.writeLong(this.appSize);
        dest.writeInt(this.appVersion);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.status);
        dest.writeString(this.content);
        dest.writeInt(this.forceUpdate);
        dest.writeString(this.fullUrl);
        // The flag is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.needUpdate ? (byte) 1 : (byte) 0);
    }

    public CheckAppUpdateInfoBean() {
    }

    /**
     * Reads fields in the same sequence as writeToParcel: two strings, the long size, the int
     * version and so on. A new field must be added at the same position in both methods.
     */
    public CheckAppUpdateInfoBean(Parcel in) {
        this.appName = in.readString();
        this.pkgName = in.readString();
        this.appSize = in.readLong();
        this.appVersion = in.readInt();
        this.downloadUrl = in.readString();
        this.coverUrl = in.readString();
        this.status = in.readInt();
        this.content = in.readString();
        this.forceUpdate = in.readInt();
        this.fullUrl = in.readString();
        // Any nonzero byte reads back as true, matching the 1 or 0 written by writeToParcel.
        this.needUpdate = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name to rebuild instances from a parcel; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Creator<CheckAppUpdateInfoBean> CREATOR = new Creator<CheckAppUpdateInfoBean>() {
        @Override
        public CheckAppUpdateInfoBean createFromParcel(Parcel source) {
            return new CheckAppUpdateInfoBean(source);
        }

        @Override
        public CheckAppUpdateInfoBean[] newArray(int size) {
            return new CheckAppUpdateInfoBean[size];
        }
    };
}
