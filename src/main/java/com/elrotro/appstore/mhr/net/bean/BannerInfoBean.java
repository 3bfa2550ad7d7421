/*
 * Holds one banner in a carousel: image, link, open mode, sort order, status, type, start and end
 * times, plus a position field that has no equivalent among the other stored values. Jackson fills
 * it from JSON, and it also travels inside BannerConfigInfoBean's typed list through Parcel.
 * Equality uses only id, openModel, imgUrl and url, so timing, status and position do not affect
 * equals or hashing.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

/**
 * Extra JSON properties are skipped, so the server can add fields safely.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerInfoBean implements Parcelable {
  public long createTime;
  public String description;
  public long endTime;
  public int id;
  public String imgUrl;
  public int openModel;
  public int popId;
  public int sortNo;
  public long startTime;
  public int status;
  public String title;
  public int type;
  public long updateTime;
  public String url;
  public int userId;
  //记录位置
  public int position;


  /**
   * The no-arg constructor lets Jackson create the object before it assigns properties.
   */
  public BannerInfoBean() {

  }

  /**
   * Two banners with the same id, open mode, image and link are equal even when their position,
   * times or status differ. This matters to lists or sets that look up or deduplicate banners.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || BannerInfoBean.class != obj.getClass()) {
      return false;
    }
    BannerInfoBean        theBanner = (BannerInfoBean)obj;
    return this.id == theBanner.id
        && this.openModel == theBanner.openModel
        && Objects.equals(this.imgUrl, theBanner.imgUrl)
        && Objects.equals(this.url, theBanner.url);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields equals compares. The argument order differs from equals, but
    // that does not affect the rule that equal objects share a hash.
    return Objects.hash(id, imgUrl, openModel, url);
  }

  public long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public long getEndTime() {
    return endTime;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getImgUrl() {
    return imgUrl;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public int getOpenModel() {
    return openModel;
  }

  public void setOpenModel(int openModel) {
    this.openModel = openModel;
  }

  public int getPopId() {
    return popId;
  }

  public void setPopId(int popId) {
    this.popId = popId;
  }

  public int getSortNo() {
    return sortNo;
  }

  public void setSortNo(int sortNo) {
    this.sortNo = sortNo;
  }

  public long getStartTime() {
    return startTime;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public long getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
  }


  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public int getUserId() {
    return userId;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }

  /**
   * Returns the stored position value; nothing in this class sets it apart from setPosition,
   * Jackson or the Parcel constructor.
   */
  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes all sixteen fields, including position, so an unparcelled copy keeps the value it had.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.createTime);
    dest.writeString(this.description);
    dest.writeLong(this.endTime);
    dest.writeInt(this.id);
    dest.writeString(this.imgUrl);
    dest.writeInt(this.openModel);
    dest.writeInt(this.popId);
    dest.writeInt(this.sortNo);
    dest.writeLong(this.startTime);
    dest.writeInt(this.status);
    dest.writeString(this.title);
    dest.writeInt(this.type);
    dest.writeLong(this.updateTime);
    dest.writeString(this.url);
    dest.writeInt(this.userId);
    // Position is written last; the Parcel constructor must also read it last.
    dest.writeInt(this.position);
  }

  /**
   * Reads the fields in the same order writeToParcel writes them. For example, endTime is read as
   * a long between description and id, exactly where it was written.
   */
  public BannerInfoBean(Parcel in) {
    this.createTime = in.readLong();
    this.description = in.readString();
    this.endTime = in.readLong();
    this.id = in.readInt();
    this.imgUrl = in.readString();
    this.openModel = in.readInt();
    this.popId = in.readInt();
    this.sortNo = in.readInt();
    this.startTime = in.readLong();
    this.status = in.readInt();
    this.title = in.readString();
    this.type = in.readInt();
    this.updateTime = in.readLong();
    this.url = in.readString();
    this.userId = in.readInt();
    this.position = in.readInt();
  }

  /**
   * BannerConfigInfoBean passes this CREATOR to createTypedArrayList to rebuild each banner in its
   * list.
   */
  public static final Creator<BannerInfoBean> CREATOR = new Creator<BannerInfoBean>() {
    @Override
    public BannerInfoBean createFromParcel(Parcel source) {return new BannerInfoBean(source);}

    @Override
    public BannerInfoBean[] newArray(int size) {return new BannerInfoBean[size];}
  };
}
