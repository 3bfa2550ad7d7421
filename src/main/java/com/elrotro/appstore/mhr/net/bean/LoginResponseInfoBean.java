/*
 * Holds a login payload made of a nested UserInfoBean, a needComplementInfo int, and phone, token
 * and uid strings. Jackson fills the public fields from JSON and skips unknown properties. The
 * Parcelable methods copy all five fields in declaration order.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponseInfoBean implements Parcelable {

    public UserInfoBean userInfo;
    /**
     * Stays 0 when the JSON omits it, and this class does not interpret the value.
     */
    public int needComplementInfo;
    public String phone;
    public String token;
    public String uid;

    public int getNeedComplementInfo() {
        return needComplementInfo;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setNeedComplementInfo(int needComplementInfo) {
        this.needComplementInfo = needComplementInfo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested user bean goes first, then the int and the three strings. The Parcel
        // constructor reads in this same order.
        dest.writeParcelable(this.userInfo, flags);
        dest.writeInt(this.needComplementInfo);
        dest.writeString(this.phone);
        dest.writeString(this.token);
        dest.writeString(this.uid);
    }

    public LoginResponseInfoBean() {
    }

    public LoginResponseInfoBean(Parcel in) {
        // Returns null when writeToParcel wrote a null userInfo, so callers must allow for a
        // missing user bean.
        this.userInfo = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.needComplementInfo = in.readInt();
        this.phone = in.readString();
        this.token = in.readString();
        this.uid = in.readString();
    }

    /**
     * Android finds this field by name to rebuild the bean, including when LoginResponseBean reads
     * its info.
     */
    public static final Parcelable.Creator<LoginResponseInfoBean> CREATOR = new Parcelable.Creator<LoginResponseInfoBean>() {
        @Override
        public LoginResponseInfoBean createFromParcel(Parcel source) {
            return new LoginResponseInfoBean(source);
        }

        @Override
        public LoginResponseInfoBean[] newArray(int size) {
            return new LoginResponseInfoBean[size];
        }
    };
}
