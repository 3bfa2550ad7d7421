/*
 * Holds a login response whose payload is one LoginResponseInfoBean. It is bound from JSON with
 * unknown properties skipped and parceled after the fields inherited from BaseResponseBean.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponseBean extends BaseResponseBean {

    public LoginResponseInfoBean info;

    public LoginResponseInfoBean getInfo() {
        return info;
    }

    public void setInfo(LoginResponseInfoBean info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null info is written as a null marker and comes back as null from readParcelable in
        // the Parcel constructor.
        dest.writeParcelable(this.info, flags);
    }

    public LoginResponseBean() {
    }

    public LoginResponseBean(Parcel in) {
        super(in);
        // The class loader of LoginResponseInfoBean lets the nested bean be found and built
        // through its own CREATOR.
        this.info = in.readParcelable(LoginResponseInfoBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<LoginResponseBean> CREATOR = new Parcelable.Creator<LoginResponseBean>() {
        @Override
        public LoginResponseBean createFromParcel(Parcel source) {
            return new LoginResponseBean(source);
        }

        @Override
        public LoginResponseBean[] newArray(int size) {
            return new LoginResponseBean[size];
        }
    };
}
