/*
 * Holds a class payload made of level text and number, a type code, a start time, a list of
 * WeekInfoBean entries and two nested beans of this same type, levels and classVo. Jackson fills
 * the public fields from JSON and ignores unknown properties. The Parcelable methods copy all
 * seven fields in one fixed order.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClassResponseInfoBean implements Parcelable {
    public String level;
    public int levelNum;
    /**
     * Nested values of this same type. Each nested bean parcels its own children in turn, and a
     * null reference ends the nesting.
     */
    public ClassResponseInfoBean levels;
    /**
     * Has no getter or setter, so Jackson binds it and the parcel code reads it through the public
     * field.
     */
    public ClassResponseInfoBean classVo;
    public String startTime;
    public int type;
    public List<WeekInfoBean> weekList;

    public String getLevel() {
        return level;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public ClassResponseInfoBean getLevels() {
        return levels;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    public List<WeekInfoBean> getWeekList() {
        return weekList;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }

    public void setLevels(ClassResponseInfoBean levels) {
        this.levels = levels;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWeekList(List<WeekInfoBean> weekList) {
        this.weekList = weekList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is weekList, level, levelNum, type, startTime, levels, classVo, and the
        // Parcel constructor must match it field for field. Here type comes before startTime,
        // although the fields are declared the other way round.
        dest.writeTypedList(this.weekList);
        dest.writeString(this.level);
        dest.writeInt(this.levelNum);
        dest.writeInt(this.type);
        dest.writeString(this.startTime);
        dest.writeParcelable(this.levels, flags);
        dest.writeParcelable(this.classVo, flags);
    }

    public ClassResponseInfoBean() {
    }

    public ClassResponseInfoBean(Parcel in) {
        // Returns null when a null list was written, so weekList may be null after unparceling.
        this.weekList = in.createTypedArrayList(WeekInfoBean.CREATOR);
        this.level = in.readString();
        this.levelNum = in.readInt();
        this.type = in.readInt();
        this.startTime = in.readString();
        this.levels = in.readParcelable(ClassResponseInfoBean.class.getClassLoader());
        this.classVo = in.readParcelable(ClassResponseInfoBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ClassResponseInfoBean> CREATOR = new Parcelable.Creator<ClassResponseInfoBean>() {
        @Override
        public ClassResponseInfoBean createFromParcel(Parcel source) {
            return new ClassResponseInfoBean(source);
        }

        @Override
        public ClassResponseInfoBean[] newArray(int size) {
            return new ClassResponseInfoBean[size];
        }
    };
}
