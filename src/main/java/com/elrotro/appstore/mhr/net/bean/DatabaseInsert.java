/*
 * Carries a uri string and a map of named values, bound from JSON by Jackson with unknown
 * properties skipped and parceled for transfer between components.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DatabaseInsert implements Parcelable {
    public String uri;
    /**
     * The values are typed Object, so each one must itself be Serializable for writeToParcel to
     * succeed.
     */
    public HashMap<String, Object> values;

    public String getUri() {
        return uri;
    }

    public HashMap<String, Object> getValues() {
        return values;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setValues(HashMap<String, Object> values) {
        this.values = values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uri);
        // The whole map goes through Java serialization instead of the parcel's typed writes, so
        // it is read back as one object.
        dest.writeSerializable(this.values);
    }

    public DatabaseInsert() {
    }

    public DatabaseInsert(Parcel in) {
        this.uri = in.readString();
        // Unchecked cast: the object read back is whatever writeSerializable stored, which is a
        // HashMap here or null when values was null.
        this.values = (HashMap<String, Object>) in.readSerializable();
    }

    public static final Parcelable.Creator<DatabaseInsert> CREATOR = new Parcelable.Creator<DatabaseInsert>() {
        @Override
        public DatabaseInsert createFromParcel(Parcel source) {
            return new DatabaseInsert(source);
        }

        @Override
        public DatabaseInsert[] newArray(int size) {
            return new DatabaseInsert[size];
        }
    };
}
