/*
 * Pairs the common reply fields from BaseResponseBean with one CheckAppUpdateInfoBean payload and
 * parcels both, base fields first and the nested info after them.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckAppUpdateResponseBean extends BaseResponseBean {

    public CheckAppUpdateInfoBean info;

    public CheckAppUpdateInfoBean getInfo() {
        return info;
    }

    public void setInfo(CheckAppUpdateInfoBean info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the payload's class name before its fields and accepts a null
        // info, which reads back as null.
        dest.writeParcelable(this.info, flags);
    }

    public CheckAppUpdateResponseBean() {
    }

    public CheckAppUpdateResponseBean(Parcel in) {
        super(in);
        // super(in) must run first because the base fields come first in the parcel; the class
        // loader lets the nested bean's class be resolved on read.
        this.info = in.readParcelable(CheckAppUpdateInfoBean.class.getClassLoader());
    }

    public static final Creator<CheckAppUpdateResponseBean> CREATOR = new Creator<CheckAppUpdateResponseBean>() {
        @Override
        public CheckAppUpdateResponseBean createFromParcel(Parcel source) {
            return new CheckAppUpdateResponseBean(source);
        }

        @Override
        public CheckAppUpdateResponseBean[] newArray(int size) {
            return new CheckAppUpdateResponseBean[size];
        }
    };
}
