/*
 * Carries the details of one class entry from the server: numeric ids, study goal, suggestion,
 * points and stage-goal texts, status, origin, read counters, name and cover image. Jackson fills
 * the public fields from JSON and skips unknown keys. For passing between components it parcels
 * all fifteen fields. The Parcel constructor mirrors writeToParcel field for field, so the two
 * must change together. ClassDetailsResponseBean nests one of these as its info payload.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are ignored, so replies with extra keys still deserialize.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClassDetailsInfoBean implements Parcelable {

    /**
     * Primitive ints stay 0 when the JSON omits them, so a sent 0 cannot be told apart from a
     * missing value.
     */
    public int id;
    public int pid;
    /**
     * Numeric here, while ClassInfoBean keeps its clzId as a String, so values moved between the
     * two beans need conversion.
     */
    public int clzId;
    public int studyGoalSeq;
    /**
     * String fields stay null when absent from the JSON; writeString accepts null, and it reads
     * back as null.
     */
    public String studySuggestContent;
    public String studyGoalContent;
    public String studyPointsContent;
    public String studyStageGoalContent;
    public int status;
    public String origin;
    public int readNum;
    public int readNumCount;
    public String clzName;
    public int readPageNum;
    public String courseCover;

    public int getClzId() {
        return clzId;
    }

    public String getClzName() {
        return clzName;
    }

    public String getCourseCover() {
        return courseCover;
    }

    public int getId() {
        return id;
    }

    public String getOrigin() {
        return origin;
    }

    public int getPid() {
        return pid;
    }

    public int getReadNum() {
        return readNum;
    }

    public int getReadNumCount() {
        return readNumCount;
    }

    public int getReadPageNum() {
        return readPageNum;
    }

    public int getStatus() {
        return status;
    }

    public String getStudyGoalContent() {
        return studyGoalContent;
    }

    public int getStudyGoalSeq() {
        return studyGoalSeq;
    }

    public String getStudyPointsContent() {
        return studyPointsContent;
    }

    public String getStudyStageGoalContent() {
        return studyStageGoalContent;
    }

    public String getStudySuggestContent() {
        return studySuggestContent;
    }

    public void setClzId(int clzId) {
        this.clzId = clzId;
    }

    public void setClzName(String clzName) {
        this.clzName = clzName;
    }

    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public void setReadNumCount(int readNumCount) {
        this.readNumCount = readNumCount;
    }

    public void setReadPageNum(int readPageNum) {
        this.readPageNum = readPageNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudyGoalContent(String studyGoalContent) {
        this.studyGoalContent = studyGoalContent;
    }

    public void setStudyGoalSeq(int studyGoalSeq) {
        this.studyGoalSeq = studyGoalSeq;
    }

    public void setStudyPointsContent(String studyPointsContent) {
        this.studyPointsContent = studyPointsContent;
    }

    public void setStudyStageGoalContent(String studyStageGoalContent) {
        this.studyStageGoalContent = studyStageGoalContent;
    }

    public void setStudySuggestContent(String studySuggestContent) {
        this.studySuggestContent = studySuggestContent;
    }

    /**
     * No file descriptors are part of the content, so 0 is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The layout is four ints, four strings, then a mix of ints and strings, and readers depend on
     * this exact sequence. For example, if readNum and readNumCount were swapped in only one
     * method, a parcel with readNum 3 and readNumCount 10 would read back as 10 and 3.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.pid);
        dest.writeInt(this.clzId);
        dest.writeInt(this.studyGoalSeq);
        dest.writeString(this.studySuggestContent);
        dest.writeString(this.studyGoalContent);
        dest.writeString(this.studyPointsContent);
        dest.writeString(this.studyStageGoalContent);
        dest.writeInt(this.status);
        dest.writeString(this.origin);
        dest.writeInt(this.readNum);
        dest.writeInt(this.readNumCount);
        dest.writeString(this.clzName);
        dest.writeInt(this.readPageNum);
        dest.writeString(this.courseCover);
    }

    public ClassDetailsInfoBean() {
    }

    /**
     * Each read consumes the next value in the stream, so this sequence must match writeToParcel
     * line for line.
     */
    public ClassDetailsInfoBean(Parcel in) {
        this.id = in.readInt();
        this.pid = in.readInt();
        this.clzId = in.readInt();
        this.studyGoalSeq = in.readInt();
        this.studySuggestContent = in.readString();
        this.studyGoalContent = in.readString();
        this.studyPointsContent = in.readString();
        this.studyStageGoalContent = in.readString();
        this.status = in.readInt();
        this.origin = in.readString();
        this.readNum = in.readInt();
        this.readNumCount = in.readInt();
        this.clzName = in.readString();
        this.readPageNum = in.readInt();
        this.courseCover = in.readString();
    }

    /**
     * Android finds this field by name when unparceling; createFromParcel delegates to the Parcel
     * constructor and newArray returns an array of nulls.
     */
    public static final Creator<ClassDetailsInfoBean> CREATOR = new Creator<ClassDetailsInfoBean>() {
        @Override
        public ClassDetailsInfoBean createFromParcel(Parcel source) {
            return new ClassDetailsInfoBean(source);
        }

        @Override
        public ClassDetailsInfoBean[] newArray(int size) {
            return new ClassDetailsInfoBean[size];
        }
    };
}
