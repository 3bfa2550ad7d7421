/*
 * Wraps a HomeInfoBean as the payload of a response. The inherited BaseResponseBean fields are
 * parceled first and the payload after them.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeResponseBean extends BaseResponseBean {
    public HomeInfoBean info;

    public HomeInfoBean getInfo() {
        return info;
    }

    public void setInfo(HomeInfoBean info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.info, flags);
    }

    public HomeResponseBean() {
    }

    public HomeResponseBean(Parcel in) {
        // Must come before reading info because the parent wrote its fields first in
        // writeToParcel.
        super(in);
        this.info = in.readParcelable(HomeInfoBean.class.getClassLoader());
    }

    /**
     * Used by Android, and by any holder calling readParcelable on this class, to rebuild the
     * response from a parcel.
     */
    public static final Parcelable.Creator<HomeResponseBean> CREATOR = new Parcelable.Creator<HomeResponseBean>() {
        @Override
        public HomeResponseBean createFromParcel(Parcel source) {
            return new HomeResponseBean(source);
        }

        @Override
        public HomeResponseBean[] newArray(int size) {
            return new HomeResponseBean[size];
        }
    };
}
