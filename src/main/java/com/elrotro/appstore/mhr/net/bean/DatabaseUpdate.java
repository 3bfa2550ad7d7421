/*
 * Carries a uri, a selection string with its argument array and a map of values. Jackson binds
 * them from JSON with unknown properties skipped, and they are parceled between components.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DatabaseUpdate implements Parcelable {
    public String selection;
    public String[] selectionArgs;
    public String uri;
    public HashMap<String, Object> values;

    public String getSelection() {
        return selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    public String getUri() {
        return uri;
    }

    public HashMap<String, Object> getValues() {
        return values;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public void setSelectionArgs(String[] selectionArgs) {
        this.selectionArgs = selectionArgs;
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
        // The parcel order is uri, selection, selectionArgs, values, which differs from the field
        // declaration order. The Parcel constructor follows this write order, not the
        // declarations.
        dest.writeString(this.uri);
        dest.writeString(this.selection);
        dest.writeStringArray(this.selectionArgs);
        // The map is written by Java serialization, so every value in it must be Serializable or
        // the write fails.
        dest.writeSerializable(this.values);
    }

    public DatabaseUpdate() {
    }

    public DatabaseUpdate(Parcel in) {
        this.uri = in.readString();
        this.selection = in.readString();
        this.selectionArgs = in.createStringArray();
        // Unchecked cast of whatever was serialized above. A null map comes back as null.
        this.values = (HashMap<String, Object>) in.readSerializable();
    }

    public static final Parcelable.Creator<DatabaseUpdate> CREATOR = new Parcelable.Creator<DatabaseUpdate>() {
        @Override
        public DatabaseUpdate createFromParcel(Parcel source) {
            return new DatabaseUpdate(source);
        }

        @Override
        public DatabaseUpdate[] newArray(int size) {
            return new DatabaseUpdate[size];
        }
    };
}
