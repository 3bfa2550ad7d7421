/*
 * Holds a server response whose payload is one ClassResponseInfoBean, filled by Jackson from JSON
 * with unknown properties skipped and moved between Android components as a Parcelable.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClassResponseBean extends BaseResponseBean {
    public ClassResponseInfoBean info;

    public ClassResponseInfoBean getInfo() {
        return info;
    }

    public void setInfo(ClassResponseInfoBean info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, and the Parcel constructor calls super(in) before it reads info.
        // Both sides must keep this order because a parcel is read sequentially.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.info, flags);
    }

    public ClassResponseBean() {
    }

    public ClassResponseBean(Parcel in) {
        super(in);
        this.info = in.readParcelable(ClassResponseInfoBean.class.getClassLoader());
    }

    /**
     * Android finds this field by name to rebuild the bean from a parcel.
     */
    public static final Parcelable.Creator<ClassResponseBean> CREATOR = new Parcelable.Creator<ClassResponseBean>() {
        @Override
        public ClassResponseBean createFromParcel(Parcel source) {
            return new ClassResponseBean(source);
        }

        @Override
        public ClassResponseBean[] newArray(int size) {
            return new ClassResponseBean[size];
        }
    };
}
