/*
 * Holds a banner carousel setup: its id, popId, roll interval, timestamps, user id and the ordered
 * list of banners. Jackson builds it from JSON, including the nested BannerInfoBean list. As a
 * Parcelable it writes the scalar fields first and the list last, and each list element is written
 * through BannerInfoBean's own parcel code.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerConfigInfoBean implements Parcelable {
  public long createTime;
  public int id;
  public int popId;
  public int rollTime;
  public long updateTime;
  public int userId;
  /**
   * Elements stay in the order they were received; nothing here sorts them by sortNo.
   */
  public List<BannerInfoBean> rollPageList;


  public BannerConfigInfoBean() {

  }

  public long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getPopId() {
    return popId;
  }

  public void setPopId(int popId) {
    this.popId = popId;
  }

  public List<BannerInfoBean> getRollPageList() {
    return rollPageList;
  }

  public void setRollPageList(List<BannerInfoBean> rollPageList) {
    this.rollPageList = rollPageList;
  }

  public int getRollTime() {
    return rollTime;
  }

  public void setRollTime(int rollTime) {
    this.rollTime = rollTime;
  }

  public long getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
  }

  public int getUserId() {
    return userId;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }

  /**
   * Returns 0 because no file descriptors are written.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.createTime);
    dest.writeInt(this.id);
    dest.writeInt(this.popId);
    dest.writeInt(this.rollTime);
    dest.writeLong(this.updateTime);
    dest.writeInt(this.userId);
    // writeTypedList stores the size and then each element's own writeToParcel output. A null list
    // is written as a marker, so it comes back as null rather than as an empty list.
    dest.writeTypedList(this.rollPageList);
  }

  public BannerConfigInfoBean(Parcel in) {
    this.createTime = in.readLong();
    this.id = in.readInt();
    this.popId = in.readInt();
    this.rollTime = in.readInt();
    this.updateTime = in.readLong();
    this.userId = in.readInt();
    // Needs BannerInfoBean.CREATOR to rebuild each element, and it must come last because the list
    // was written last.
    this.rollPageList = in.createTypedArrayList(BannerInfoBean.CREATOR);
  }

  /**
   * Android finds this CREATOR by name when it unparcels the configuration.
   */
  public static final Creator<BannerConfigInfoBean> CREATOR = new Creator<BannerConfigInfoBean>() {
    @Override
    public BannerConfigInfoBean createFromParcel(Parcel source) {return new BannerConfigInfoBean(source);}

    @Override
    public BannerConfigInfoBean[] newArray(int size) {return new BannerConfigInfoBean[size];}
  };
}
