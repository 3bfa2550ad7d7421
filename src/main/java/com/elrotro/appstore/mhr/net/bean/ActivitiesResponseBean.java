/*
 * Wraps a single popup in a response, adding an info object to the base response fields and
 * carrying both across a Parcel.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivitiesResponseBean extends BaseResponseBean {

  public ActivitiesInfoBean getInfo() {
    return info;
  }

  public void setInfo(ActivitiesInfoBean info) {
    this.info = info;
  }

  public ActivitiesInfoBean info;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The base fields go first and info follows; the Parcel constructor reads them back in that
    // same order.
    super.writeToParcel(dest, flags);
    dest.writeParcelable(this.info, flags);
  }

  public ActivitiesResponseBean() {
  }

  public ActivitiesResponseBean(Parcel in) {
    super(in);
    // The ActivitiesInfoBean class loader lets the Parcel locate that class's CREATOR. If null was
    // written for info, null is read back.
    this.info = in.readParcelable(ActivitiesInfoBean.class.getClassLoader());
  }

  public static final Creator<ActivitiesResponseBean> CREATOR = new Creator<ActivitiesResponseBean>() {
    @Override
    public ActivitiesResponseBean createFromParcel(Parcel source) {return new ActivitiesResponseBean(source);}

    @Override
    public ActivitiesResponseBean[] newArray(int size) {return new ActivitiesResponseBean[size];}
  };
}
