/*
 * Carries the parts of a query as strings: a uri, a projection array, a selection with its
 * argument array, a sort order and a query id. Jackson fills it from JSON and ignores unknown
 * properties. The Parcelable methods copy the six fields in declaration order.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DatabaseQuery implements Parcelable {
    public String uri;
    public String[] projection;
    public String selection;
    public String[] selectionArgs;
    public String sortOrder;
    /**
     * A free-form string carried alongside the query. This class neither generates nor checks it.
     */
    public String queryUUID;

    public String[] getProjection() {
        return projection;
    }

    public String getQueryUUID() {
        return queryUUID;
    }

    public String getSelection() {
        return selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getUri() {
        return uri;
    }

    public void setProjection(String[] projection) {
        this.projection = projection;
    }

    public void setQueryUUID(String queryUUID) {
        this.queryUUID = queryUUID;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public void setSelectionArgs(String[] selectionArgs) {
        this.selectionArgs = selectionArgs;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uri);
        // writeStringArray records a length before the elements, or -1 for a null array.
        // createStringArray on the read side therefore restores null as null and an empty array as
        // empty.
        dest.writeStringArray(this.projection);
        dest.writeString(this.selection);
        dest.writeStringArray(this.selectionArgs);
        dest.writeString(this.sortOrder);
        dest.writeString(this.queryUUID);
    }

    public DatabaseQuery() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping any two reads would shift every
     * later value into the wrong field.
     */
    public DatabaseQuery(Parcel in) {
        this.uri = in.readString();
        this.projection = in.createStringArray();
        this.selection = in.readString();
        this.selectionArgs = in.createStringArray();
        this.sortOrder = in.readString();
        this.queryUUID = in.readString();
    }

    public static final Parcelable.Creator<DatabaseQuery> CREATOR = new Parcelable.Creator<DatabaseQuery>() {
        @Override
        public DatabaseQuery createFromParcel(Parcel source) {
            return new DatabaseQuery(source);
        }

        @Override
        public DatabaseQuery[] newArray(int size) {
            return new DatabaseQuery[size];
        }
    };
}
