/*
 * Pairs a level string with a class id and passes them between Android components as a Parcelable.
 * Both are plain strings, written and read in the same order.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

// level与classID 同级
public class CmdAction implements Parcelable {
    public String level;
    public String classId;

    /**
     * Sets both fields at once. The no-argument constructor leaves them null, and null strings
     * come back as null after a parcel round trip.
     */
    public CmdAction(String level, String classId) {
        this.level = level;
        this.classId = classId;
    }

    public String getClassId() {
        return classId;
    }

    public String getLevel() {
        return level;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // level goes before classId, matching the order in the Parcel constructor.
        dest.writeString(this.level);
        dest.writeString(this.classId);
    }

    public CmdAction() {
    }

    public CmdAction(Parcel in) {
        this.level = in.readString();
        this.classId = in.readString();
    }

    public static final Parcelable.Creator<CmdAction> CREATOR = new Parcelable.Creator<CmdAction>() {
        @Override
        public CmdAction createFromParcel(Parcel source) {
            return new CmdAction(source);
        }

        @Override
        public CmdAction[] newArray(int size) {
            return new CmdAction[size];
        }
    };
}
