/*
 * Holds one list item of five int fields (id, num, popId, sortNo, typeId) and five strings
 * (description, imgUrl, subTitle, title, url). Jackson fills the public fields from JSON and skips
 * unknown properties. The Parcelable methods copy all ten fields in declaration order.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 体验商品列表内容
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExperienceInfoBean implements Parcelable {
    /**
     * The int fields stay 0 when the JSON omits them, so 0 cannot be told apart from an absent
     * value. The string fields stay null instead.
     */
    public int id;
    public String description;
    public String imgUrl;
    public int num;
    public int popId;
    public int sortNo;
    public String subTitle;
    public String title;
    public int typeId;
    public String url;

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getNum() {
        return num;
    }

    public int getPopId() {
        return popId;
    }

    public int getSortNo() {
        return sortNo;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPopId(int popId) {
        this.popId = popId;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints and strings are interleaved in declaration order, and the Parcel constructor must
        // read the same types in the same sequence. Reading a string where an int was written
        // misreads every field that follows.
        dest.writeInt(this.id);
        dest.writeString(this.description);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.num);
        dest.writeInt(this.popId);
        dest.writeInt(this.sortNo);
        dest.writeString(this.subTitle);
        dest.writeString(this.title);
        dest.writeInt(this.typeId);
        dest.writeString(this.url);
    }

    public ExperienceInfoBean() {
    }

    /**
     * Mirrors writeToParcel one for one: id, description, imgUrl, num, popId, sortNo, subTitle,
     * title, typeId, url.
     */
    public ExperienceInfoBean(Parcel in) {
        this.id = in.readInt();
        this.description = in.readString();
        this.imgUrl = in.readString();
        this.num = in.readInt();
        this.popId = in.readInt();
        this.sortNo = in.readInt();
        this.subTitle = in.readString();
        this.title = in.readString();
        this.typeId = in.readInt();
        this.url = in.readString();
    }

    /**
     * Rebuilds the bean from a parcel. It is passed explicitly when ExperienceResponseBean
     * rebuilds each element of its info list.
     */
    public static final Parcelable.Creator<ExperienceInfoBean> CREATOR = new Parcelable.Creator<ExperienceInfoBean>() {
        @Override
        public ExperienceInfoBean createFromParcel(Parcel source) {
            return new ExperienceInfoBean(source);
        }

        @Override
        public ExperienceInfoBean[] newArray(int size) {
            return new ExperienceInfoBean[size];
        }
    };
}
