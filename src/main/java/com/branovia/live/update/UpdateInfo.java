/*
 * Holds the server's newest-version record, whose fields carry Gson's @Expose mark, and carries it
 * between components as a Parcelable. writeToParcel and CREATOR handle the four fields in one
 * fixed order: code, version, desc, apkUrl. A field added to one of them must be added to the
 * other at the same position, or every later field is read from the wrong slot.
 */
package com.branovia.live.update;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * 服务端最新版本信息（app_update 的返回），字段名即 JSON 键名。经 Intent 传给 UpdateDialogActivity。
 */
public class UpdateInfo implements Parcelable {
	/** 版本号（versionCode），大于本机时提示升级 */
	@Expose
	private int code;
	/** 版本名，用于安装包文件名 */
	@Expose
	private String version;
	/** 更新说明 */
	@Expose
	private String desc;
	/** 安装包下载地址 */
	@Expose
	private String apkUrl;

	public int getCode() {
		return code;
	}

	public String getVersion() {
		return version;
	}

	public String getDesc() {
		return desc;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
		dest.writeString(version);
		dest.writeString(desc);
		dest.writeString(apkUrl);
	}

	public static final Parcelable.Creator<UpdateInfo> CREATOR = new Parcelable.Creator<UpdateInfo>() {
		@Override
		public UpdateInfo createFromParcel(Parcel source) {
			// The class has no constructor that takes values, so a blank instance is filled field
			// by field in the order they were written.
			UpdateInfo info = new UpdateInfo();
			info.code = source.readInt();
			info.version = source.readString();
			info.desc = source.readString();
			info.apkUrl = source.readString();
			return info;
		}

		@Override
		public UpdateInfo[] newArray(int size) {
			return new UpdateInfo[size];
		}
	};
}
