/*
 * Wraps one ClassDetailsInfoBean as the payload of a server reply and extends the base parcel
 * layout with it, keeping the base fields first.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClassDetailsResponseBean extends BaseResponseBean {

    public ClassDetailsInfoBean info;

    public ClassDetailsInfoBean getInfo() {
        return info;
    }

    public void setInfo(ClassDetailsInfoBean info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The nested bean is written together with its class name, so a null info is allowed and
        // unparcels as null.
        dest.writeParcelable(this.info, flags);
    }

    public ClassDetailsResponseBean() {
    }

    public ClassDetailsResponseBean(Parcel in) {
        super(in);
        // Reading after super(in) matches the write order, and the info class's loader resolves
        // the nested type.
        this.info = in.readParcelable(ClassDetailsInfoBean.class.getClassLoader());
    }

    public static final Creator<ClassDetailsResponseBean> CREATOR = new Creator<ClassDetailsResponseBean>() {
        @Override
        public ClassDetailsResponseBean createFromParcel(Parcel source) {
            return new ClassDetailsResponseBean(source);
        }

        @Override
        public ClassDetailsResponseBean[] newArray(int size) {
            return new ClassDetailsResponseBean[size];
        }
    };
}
