/*
 * Groups an AppDisplayInfoBean and a BannerConfigInfoBean and parcels both as nested Parcelables.
 * It carries no JsonIgnoreProperties annotation, so unknown JSON properties are handled by the
 * mapper's own configuration.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeInfoBean implements Parcelable {
    public AppDisplayInfoBean appDisplay;
    public BannerConfigInfoBean rollTimeConfigCommand;

    public AppDisplayInfoBean getAppDisplay() {
        return appDisplay;
    }

    public BannerConfigInfoBean getRollTimeConfigCommand() {
        return rollTimeConfigCommand;
    }

    public void setAppDisplay(AppDisplayInfoBean appDisplay) {
        this.appDisplay = appDisplay;
    }

    public void setRollTimeConfigCommand(BannerConfigInfoBean rollTimeConfigCommand) {
        this.rollTimeConfigCommand = rollTimeConfigCommand;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested bean is written with its class name ahead of its data, so a null field is
        // also carried and read back as null.
        dest.writeParcelable(this.appDisplay, flags);
        dest.writeParcelable(this.rollTimeConfigCommand, flags);
    }

    public HomeInfoBean() {
    }

    public HomeInfoBean(Parcel in) {
        // Each read uses the field's own class loader so the nested class can be found when the
        // parcel is rebuilt.
        this.appDisplay = in.readParcelable(AppDisplayInfoBean.class.getClassLoader());
        this.rollTimeConfigCommand = in.readParcelable(BannerConfigInfoBean.class.getClassLoader());
    }

    public static final Creator<HomeInfoBean> CREATOR = new Creator<HomeInfoBean>() {
        @Override
        public HomeInfoBean createFromParcel(Parcel source) {
            return new HomeInfoBean(source);
        }

        @Override
        public HomeInfoBean[] newArray(int size) {
            return new HomeInfoBean[size];
        }
    };
}
