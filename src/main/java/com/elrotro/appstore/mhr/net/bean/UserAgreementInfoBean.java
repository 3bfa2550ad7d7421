/*
 * Holds one user-agreement record parsed from JSON and carries it between components as a
 * Parcelable. The record has the app names, content, id, platform, title, version and a cancel
 * flag. writeToParcel and the Parcel constructor process all seven fields in declaration order,
 * with the boolean packed into a byte.
 */
package com.elrotro.appstore.mhr.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAgreementInfoBean implements Parcelable {
    public String appNames;  // 使用协议的应用的appName
    public String content;  // 使用协议的内容
    public int id;
    public String platForm; //应用:    app:子女端 teacher:老师端
    public String title;     //使用协议的标题
    public int version; // 递增1 版本号依次顺序
    /**
     * Jackson sets this public field from the JSON key isCanCancel. The isCanCancel() getter and
     * the setCanCancel setter belong to the bean property canCancel.
     */
    public boolean isCanCancel;  // 模版中的控件是否可以选择取消

    public UserAgreementInfoBean() {
    }

    public String getAppNames() {
        return appNames;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getPlatForm() {
        return platForm;
    }

    public String getTitle() {
        return title;
    }

    public int getVersion() {
        return version;
    }

    public boolean isCanCancel() {
        return isCanCancel;
    }

    public void setAppNames(String appNames) {
        this.appNames = appNames;
    }

    public void setCanCancel(boolean canCancel) {
        isCanCancel = canCancel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlatForm(String platForm) {
        this.platForm = platForm;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(this.appNames);
        dest.writeString(this.content);
        dest.writeInt(this.id);
        dest.writeString(this.platForm);
        dest.writeString(this.title);
        dest.writeInt(this.version);
        // The flag is written last, as byte 1 or byte 0. The constructor treats any non-zero byte
        // as true.
        dest.writeByte(this.isCanCancel ? (byte) 1 : (byte) 0);
    }

    public static final Creator<UserAgreementInfoBean> CREATOR = new Creator<UserAgreementInfoBean>() {
        @Override
        public UserAgreementInfoBean createFromParcel(Parcel parcel) {
            return new UserAgreementInfoBean(parcel);
        }

        @Override
        public UserAgreementInfoBean[] newArray(int size) {
            return new UserAgreementInfoBean[size];
        }
    };

    /**
     * The reads must match writeToParcel exactly, because Parcel stores no field names. A missed
     * or extra read shifts every later value; for example, version would then be read from the
     * bytes of title.
     */
    public UserAgreementInfoBean(Parcel in) {
        this.appNames = in.readString();
        this.content = in.readString();
        this.id = in.readInt();
        this.platForm = in.readString();
        this.title = in.readString();
        this.version = in.readInt();
        this.isCanCancel = in.readByte() != 0;
    }
}
