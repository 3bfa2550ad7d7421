/*
 * Holds one display item (class card) parsed from JSON: names, titles, descriptions, price, sort
 * order, image size, link and a paid flag. Jackson fills it through the no-arg constructor.
 * Android copies it across components as a Parcelable, where writeToParcel and the Parcel
 * constructor walk the sixteen fields in one fixed order. It has no equals or hashCode of its own,
 * so comparison is by object identity.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Extra JSON properties are ignored, so additions on the server do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppDisplayInfoBean implements Parcelable {
  public String className;
  public int confId;
  public String description;
  public int height;
  public int id;
  public int popId;
  /**
   * Price is kept as a string exactly as it is received; no numeric parsing happens here.
   */
  public String price;
  public int sortNo;
  public String subDesc;
  public String subTitle;
  public String subject;
  public String tag;
  public String title;
  public String url;
  public int wide;
  /**
   * Jackson maps the pay property through the isPay/setPay accessor pair and the public field.
   */
  public boolean pay;


  /**
   * Jackson needs this no-arg constructor before it assigns properties.
   */
  public AppDisplayInfoBean() {

  }


  public String getClassName() {
    return className;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public int getConfId() {
    return confId;
  }

  public void setConfId(int confId) {
    this.confId = confId;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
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

  public String getPrice() {
    return price;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public int getSortNo() {
    return sortNo;
  }

  public void setSortNo(int sortNo) {
    this.sortNo = sortNo;
  }

  public String getSubDesc() {
    return subDesc;
  }

  public void setSubDesc(String subDesc) {
    this.subDesc = subDesc;
  }

  public String getSubTitle() {
    return subTitle;
  }

  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public int getWide() {
    return wide;
  }

  public void setWide(int wide) {
    this.wide = wide;
  }

  public boolean isPay() {
    return pay;
  }

  public void setPay(boolean pay) {
    this.pay = pay;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes the fields in declaration order. Any field added later has to be added here and in the
   * Parcel constructor at the same position.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.className);
    dest.writeInt(this.confId);
    dest.writeString(this.description);
    dest.writeInt(this.height);
    dest.writeInt(this.id);
    dest.writeInt(this.popId);
    dest.writeString(this.price);
    dest.writeInt(this.sortNo);
    dest.writeString(this.subDesc);
    dest.writeString(this.subTitle);
    dest.writeString(this.subject);
    dest.writeString(this.tag);
    dest.writeString(this.title);
    dest.writeString(this.url);
    dest.writeInt(this.wide);
    // Parcel has no boolean write in this form, so pay goes out as one byte, 1 for true and 0 for
    // false.
    dest.writeByte(this.pay ? (byte)1 : (byte)0);
  }

  /**
   * Mirrors writeToParcel read for read. For example, confId comes right after className, so
   * moving either breaks every following field.
   */
  public AppDisplayInfoBean(Parcel in) {
    this.className = in.readString();
    this.confId = in.readInt();
    this.description = in.readString();
    this.height = in.readInt();
    this.id = in.readInt();
    this.popId = in.readInt();
    this.price = in.readString();
    this.sortNo = in.readInt();
    this.subDesc = in.readString();
    this.subTitle = in.readString();
    this.subject = in.readString();
    this.tag = in.readString();
    this.title = in.readString();
    this.url = in.readString();
    this.wide = in.readInt();
    // Any nonzero byte reads back as true, which matches the 1 written for true.
    this.pay = in.readByte() != 0;
  }

  /**
   * Android looks up this CREATOR by name to rebuild single objects and arrays.
   */
  public static final Creator<AppDisplayInfoBean> CREATOR = new Creator<AppDisplayInfoBean>() {
    @Override
    public AppDisplayInfoBean createFromParcel(Parcel source) {return new AppDisplayInfoBean(source);}

    @Override
    public AppDisplayInfoBean[] newArray(int size) {return new AppDisplayInfoBean[size];}
  };
}
