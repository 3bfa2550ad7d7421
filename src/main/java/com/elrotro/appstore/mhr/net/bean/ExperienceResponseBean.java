/*
 * Holds a server response whose payload is a list of ExperienceInfoBean items. The list is bound
 * from JSON and parceled after the fields inherited from BaseResponseBean.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExperienceResponseBean extends BaseResponseBean {

    /**
     * Has a getter but no setter, so Jackson binds it through the public field.
     */
    public List<ExperienceInfoBean> info;

    public List<ExperienceInfoBean> getInfo() {
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList writes the size and then each element, or -1 for a null list.
        // createTypedArrayList in the Parcel constructor turns that back into null.
        dest.writeTypedList(this.info);
    }

    public ExperienceResponseBean() {
    }

    public ExperienceResponseBean(Parcel in) {
        super(in);
        this.info = in.createTypedArrayList(ExperienceInfoBean.CREATOR);
    }

    public static final Parcelable.Creator<ExperienceResponseBean> CREATOR = new Parcelable.Creator<ExperienceResponseBean>() {
        @Override
        public ExperienceResponseBean createFromParcel(Parcel source) {
            return new ExperienceResponseBean(source);
        }

        @Override
        public ExperienceResponseBean[] newArray(int size) {
            return new ExperienceResponseBean[size];
        }
    };
}
