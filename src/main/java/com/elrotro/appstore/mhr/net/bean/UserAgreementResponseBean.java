/*
 * Wraps a UserAgreementInfoBean as the info payload of a BaseResponseBean reply, so Jackson can
 * parse it and the result can be sent as a Parcelable. CREATOR builds instances through the Parcel
 * constructor, which restores the base part and then info. If the reply has no info object, info
 * stays null and is parcelled as null.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAgreementResponseBean extends BaseResponseBean {
    public UserAgreementInfoBean info;

    public UserAgreementResponseBean() {
    }

    public UserAgreementInfoBean getInfo() {
        return info;
    }

    public void setInfo(UserAgreementInfoBean info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, so the Parcel constructor calls super(in) before it reads info.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.info, flags);
    }

    public static final Parcelable.Creator<UserAgreementResponseBean> CREATOR = new Parcelable.Creator<UserAgreementResponseBean>() {
        @Override
        public UserAgreementResponseBean createFromParcel(Parcel parcel) {
            return new UserAgreementResponseBean(parcel);
        }

        @Override
        public UserAgreementResponseBean[] newArray(int size) {
            return new UserAgreementResponseBean[size];
        }
    };

    public UserAgreementResponseBean(Parcel in) {
        super(in);
        // Uses UserAgreementInfoBean's class loader so the nested class and its CREATOR can be
        // found while unparcelling.
        this.info = in.readParcelable(UserAgreementInfoBean.class.getClassLoader());
    }
}
