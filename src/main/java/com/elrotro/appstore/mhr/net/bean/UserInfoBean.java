/*
 * Holds a user's account and profile data, including the token and phone number, parsed from JSON
 * and carried between components as a Parcelable. writeToParcel and the Parcel constructor handle
 * the eight fields in declaration order. Both methods must change together whenever a field is
 * added or removed.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoBean implements Parcelable {

    public String uid;
    public String token;
    public String phone;
    public String alias;
    public int sex; //  0: 女 1: 男
    /**
     * Kept as a long and parcelled with writeLong and readLong, so large values are not truncated.
     * The code does not fix a unit.
     */
    public long birthday;
    public int status;
    public String headThumb;

    public UserInfoBean() {
    }

    public String getAlias() {
        return alias;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getHeadThumb() {
        return headThumb;
    }

    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setHeadThumb(String headThumb) {
        this.headThumb = headThumb;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings and numbers are interleaved: four strings, an int, a long, an int, then a string.
     * The long takes eight bytes, so reading it with readInt would misalign every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.token);
        dest.writeString(this.phone);
        dest.writeString(this.alias);
        dest.writeInt(this.sex);
        dest.writeLong(this.birthday);
        dest.writeInt(this.status);
        dest.writeString(this.headThumb);
    }

    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel parcel) {
            return new UserInfoBean(parcel);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };

    /**
     * Mirrors writeToParcel field by field. A null string written by writeString comes back as
     * null from readString, so uid, token and the other strings are null after unparcelling if
     * they were null before.
     */
    public UserInfoBean(Parcel in) {
        this.uid = in.readString();
        this.token = in.readString();
        this.phone = in.readString();
        this.alias = in.readString();
        this.sex = in.readInt();
        this.birthday = in.readLong();
        this.status = in.readInt();
        this.headThumb = in.readString();
    }
}
