/*
 * Describes one class entry for display: cover, names, type strings, ids, versions, scheduling
 * values such as day, week and num, pay and update flags, read counts, resource URLs and UI state.
 * Jackson fills the public fields from JSON and ignores unknown keys, and the bean is parceled
 * between components. formatStudyTime() lazily turns studyTime into a yyyy-MM-dd string through a
 * static formatter shared by all instances and caches the result, which is also parceled. The
 * parcel order differs from declaration order, so writeToParcel and the Parcel constructor must be
 * edited together.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Unknown JSON keys are skipped instead of failing, so the server may send more fields than this
 * bean declares.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClassInfoBean implements Parcelable {

    public String classCover;
    public String classNameFormat;
    public String classResType;
    /**
     * A String here, unlike the int clzId of ClassDetailsInfoBean.
     */
    public String clzId;
    public int sortNo;
    public int minSuportVersion;
    public int classVersion;
    public String pkgName;
    /**
     * Parceled as a long; formatStudyTime() never reads it and formats studyTime only.
     */
    public long updateTime;
    public int state;
    public boolean free;
    public int classId;
    public String className;
    public String classType;
    /**
     * day, num and week are plain ints with no range checks, and they default to 0 when the JSON
     * omits them.
     */
    public int day;
    public boolean exercise;
    /**
     * 设置是否展开
     */
    public boolean expand;

    public int num;
    public int week;
    public int playType;

    /**
     * 标记是否为当天课程
     */
    public boolean currentDay;

    /**
     * isPay and isUpdate are int values, not booleans, and are parceled with writeInt.
     */
    public int isPay;

    public int isUpdate;
    public int readNum;

    /**
     * Set only from JSON, a parcel or the setter; nothing here derives it from readNum.
     */
    public String readNumStr;
    /**
     * 课程描述
     */
    public String description;

    /**
     * formatStudyTime() treats this as milliseconds since the epoch, because it is passed straight
     * to new Date(long).
     */
    public long studyTime;

    /**
     * Cache for formatStudyTime(): once non-empty it is returned as is, even if studyTime changes
     * later.
     */
    public String formatStudyTime;
    public String imgUrl;

    public String classGameEngineType;

    public String resUrl;

    public int lessions;

    /**
     * Static, so every instance shares it, and it is not written to the parcel. Replacing it
     * through setSimpleDateFormat changes formatting for all beans from then on.
     */
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * These two booleans are parceled as single bytes after updateTime, near the end of the
     * layout.
     */
    public boolean isFreshLessons;
    public boolean isExperienceLessons;

    public static SimpleDateFormat getSimpleDateFormat() {
        return simpleDateFormat;
    }

    /**
     * Only changes the output for beans whose formatStudyTime cache is still empty; text already
     * cached keeps the old format.
     */
    public static void setSimpleDateFormat(SimpleDateFormat simpleDateFormat) {
        ClassInfoBean.simpleDateFormat = simpleDateFormat;
    }

    /**
     * Formats only when the cached string is null or empty. studyTime becomes a Date, is formatted
     * in the default time zone and is stored. For example, in UTC, studyTime 86400000 gives
     * "1970-01-02", and later calls return that stored text. After changing studyTime, calling
     * setFormatStudyTime(null) first makes the next call format again.
     */
    public String formatStudyTime() {
        if (TextUtils.isEmpty(formatStudyTime)) {
            formatStudyTime = simpleDateFormat.format(new Date(this.studyTime));
        }
        return formatStudyTime;
    }

    public String getClassCover() {
        return classCover;
    }

    public String getClassGameEngineType() {
        return classGameEngineType;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getClassNameFormat() {
        return classNameFormat;
    }

    public String getClassResType() {
        return classResType;
    }

    public String getClassType() {
        return classType;
    }

    public int getClassVersion() {
        return classVersion;
    }

    public String getClzId() {
        return clzId;
    }

    public int getDay() {
        return day;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the cached text without computing it. It stays null until formatStudyTime() or the
     * setter has run, unless JSON or a parcel supplied it.
     */
    public String getFormatStudyTime() {
        return formatStudyTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsPay() {
        return isPay;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public int getLessions() {
        return lessions;
    }

    public int getMinSuportVersion() {
        return minSuportVersion;
    }

    public int getNum() {
        return num;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getPlayType() {
        return playType;
    }

    public int getReadNum() {
        return readNum;
    }

    public String getReadNumStr() {
        return readNumStr;
    }

    public String getResUrl() {
        return resUrl;
    }

    public int getSortNo() {
        return sortNo;
    }

    public int getState() {
        return state;
    }

    public long getStudyTime() {
        return studyTime;
    }

    /**
     * Backed by the title field, which is declared below the setters.
     */
    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getWeek() {
        return week;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public boolean isExercise() {
        return exercise;
    }

    public boolean isExpand() {
        return expand;
    }

    public boolean isExperienceLessons() {
        return isExperienceLessons;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isFreshLessons() {
        return isFreshLessons;
    }

    public void setClassCover(String classCover) {
        this.classCover = classCover;
    }

    public void setClassGameEngineType(String classGameEngineType) {
        this.classGameEngineType = classGameEngineType;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassNameFormat(String classNameFormat) {
        this.classNameFormat = classNameFormat;
    }

    public void setClassResType(String classResType) {
        this.classResType = classResType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setClassVersion(int classVersion) {
        this.classVersion = classVersion;
    }

    public void setClzId(String clzId) {
        this.clzId = clzId;
    }

    public void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExercise(boolean exercise) {
        this.exercise = exercise;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public void setExperienceLessons(boolean experienceLessons) {
        isExperienceLessons = experienceLessons;
    }

    public void setFormatStudyTime(String formatStudyTime) {
        this.formatStudyTime = formatStudyTime;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setFreshLessons(boolean freshLessons) {
        isFreshLessons = freshLessons;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setLessions(int lessions) {
        this.lessions = lessions;
    }

    public void setMinSuportVersion(int minSuportVersion) {
        this.minSuportVersion = minSuportVersion;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public void setReadNumStr(String readNumStr) {
        this.readNumStr = readNumStr;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    /**
     * Declared after the accessors, but parceled between studyTime and updateTime.
     */
    public String title;

    /**
     * No file descriptors are part of the parceled content, so no special content flag is
     * reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields from classCover to updateTime are written in alphabetical order of their names.
        // After them come isFreshLessons, isExperienceLessons, formatStudyTime and week. The
        // static formatter is not written.
        dest.writeString(this.classCover);
        dest.writeString(this.classGameEngineType);
        dest.writeInt(this.classId);
        dest.writeString(this.className);
        dest.writeString(this.classNameFormat);
        dest.writeString(this.classResType);
        dest.writeString(this.classType);
        dest.writeInt(this.classVersion);
        dest.writeString(this.clzId);
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.currentDay ? (byte) 1 : (byte) 0);
        dest.writeInt(this.day);
        dest.writeString(this.description);
        dest.writeByte(this.exercise ? (byte) 1 : (byte) 0);
        dest.writeByte(this.expand ? (byte) 1 : (byte) 0);
        dest.writeByte(this.free ? (byte) 1 : (byte) 0);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.isPay);
        dest.writeInt(this.isUpdate);
        dest.writeInt(this.lessions);
        dest.writeInt(this.minSuportVersion);
        dest.writeInt(this.num);
        dest.writeString(this.pkgName);
        dest.writeInt(this.playType);
        dest.writeInt(this.readNum);
        dest.writeString(this.readNumStr);
        dest.writeString(this.resUrl);
        dest.writeInt(this.sortNo);
        dest.writeInt(this.state);
        dest.writeLong(this.studyTime);
        dest.writeString(this.title);
        dest.writeLong(this.updateTime);
        dest.writeByte(this.isFreshLessons ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isExperienceLessons ? (byte) 1 : (byte) 0);
        // The cached date text travels with the bean, so the receiver skips reformatting and keeps
        // the format the sender used.
        dest.writeString(this.formatStudyTime);
        dest.writeInt(this.week);
    }

    public ClassInfoBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the alphabetical block through updateTime,
     * then the four trailing fields. A new field must go at matching positions in both methods.
     */
    public ClassInfoBean(Parcel in) {
        this.classCover = in.readString();
        this.classGameEngineType = in.readString();
        this.classId = in.readInt();
        this.className = in.readString();
        this.classNameFormat = in.readString();
        this.classResType = in.readString();
        this.classType = in.readString();
        this.classVersion = in.readInt();
        this.clzId = in.readString();
        // Each boolean consumes one byte, and any nonzero value reads back as true; reading it as
        // an int instead would misalign every later field.
        this.currentDay = in.readByte() != 0;
        this.day = in.readInt();
        this.description = in.readString();
        this.exercise = in.readByte() != 0;
        this.expand = in.readByte() != 0;
        this.free = in.readByte() != 0;
        this.imgUrl = in.readString();
        this.isPay = in.readInt();
        this.isUpdate = in.readInt();
        this.lessions = in.readInt();
        this.minSuportVersion = in.readInt();
        this.num = in.readInt();
        this.pkgName = in.readString();
        this.playType = in.readInt();
        this.readNum = in.readInt();
        this.readNumStr = in.readString();
        this.resUrl = in.readString();
        this.sortNo = in.readInt();
        this.state = in.readInt();
        this.studyTime = in.readLong();
        this.title = in.readString();
        this.updateTime = in.readLong();
        this.isFreshLessons = in.readByte() != 0;
        this.isExperienceLessons = in.readByte() != 0;
        this.formatStudyTime = in.readString();
        this.week = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild ClassInfoBean objects from a parcel;
     * newArray only sizes an array and leaves its slots null.
     */
    public static final Creator<ClassInfoBean> CREATOR = new Creator<ClassInfoBean>() {
        @Override
        public ClassInfoBean createFromParcel(Parcel source) {
            return new ClassInfoBean(source);
        }

        @Override
        public ClassInfoBean[] newArray(int size) {
            return new ClassInfoBean[size];
        }
    };
}
