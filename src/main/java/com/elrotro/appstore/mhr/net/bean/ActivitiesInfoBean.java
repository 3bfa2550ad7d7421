/*
 * Holds one popup (activity) entry returned by the popup endpoint, with its text, image, link,
 * open mode, interval and image size. Jackson fills it from JSON through the no-arg constructor
 * and the public fields or setters. Android moves it between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the nine fields in the same order. Identity
 * for equals and hashCode rests on four fields only.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

/**
 * Unknown JSON properties are skipped rather than failing deserialization, so the server can add
 * fields without breaking parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivitiesInfoBean implements Parcelable {
  public int    id;
  public String title;
  public String content;
  public String imgUrl;
  public String url;
  public int    openMode;
  public long   intervalTime;
  public int    imgW;
  public int    imgH;

  /**
   * Reads fields in exactly the order writeToParcel writes them; a mismatch shifts every later
   * value, so one read order serves both methods.
   */
  public ActivitiesInfoBean(Parcel in) {
    id = in.readInt();
    title = in.readString();
    content = in.readString();
    imgUrl = in.readString();
    url = in.readString();
    openMode = in.readInt();
    intervalTime = in.readLong();
    imgW = in.readInt();
    imgH = in.readInt();
  }

  /**
   * Jackson needs this no-arg constructor to build the object before it sets the fields.
   */
  public ActivitiesInfoBean() {
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getImgUrl() {
    return imgUrl;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public int getOpenMode() {
    return openMode;
  }

  public void setOpenMode(int openMode) {
    this.openMode = openMode;
  }

  public long getIntervalTime() {
    return intervalTime;
  }

  public void setIntervalTime(long intervalTime) {
    this.intervalTime = intervalTime;
  }

  public int getImgW() {
    return imgW;
  }

  public void setImgW(int imgW) {
    this.imgW = imgW;
  }

  public int getImgH() {
    return imgH;
  }

  public void setImgH(int imgH) {
    this.imgH = imgH;
  }

  /**
   * Compares only id, openMode, imgUrl and url. Two popups that differ only in title, content,
   * intervalTime or image size count as equal.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || ActivitiesInfoBean.class != obj.getClass()) {
      return false;
    }
    ActivitiesInfoBean        thePopup = (ActivitiesInfoBean)obj;
    return this.id == thePopup.id
        && this.openMode == thePopup.openMode
        && Objects.equals(this.imgUrl, thePopup.imgUrl)
        && Objects.equals(this.url, thePopup.url);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields equals compares, which keeps equal objects in the same hash
    // bucket.
    return Objects.hash(id, imgUrl, url, openMode);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes all nine fields, including the ones equals ignores, so a parcelled copy keeps its full
   * content.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(title);
    dest.writeString(content);
    dest.writeString(imgUrl);
    dest.writeString(url);
    dest.writeInt(openMode);
    dest.writeLong(intervalTime);
    dest.writeInt(imgW);
    dest.writeInt(imgH);
  }

  /**
   * Android finds this static CREATOR by name to rebuild instances and arrays from a Parcel.
   */
  public static final Creator<ActivitiesInfoBean> CREATOR = new Creator<ActivitiesInfoBean>() {
    @Override
    public ActivitiesInfoBean createFromParcel(Parcel in) {
      return new ActivitiesInfoBean(in);
    }

    @Override
    public ActivitiesInfoBean[] newArray(int size) {
      return new ActivitiesInfoBean[size];
    }
  };
}
