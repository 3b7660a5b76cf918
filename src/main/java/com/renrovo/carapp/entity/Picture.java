/*
 * Parcelable wrapper around a single image URL, so a list of pictures such as Store's pics can be
 * written to a Parcel.
 */
package com.renrovo.carapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片
 */
public class Picture implements Parcelable {

	private String url;

	public Picture() {
	}

	public Picture(String url) {
		this.url = url;
	}

	/**
	 * Reads back the one string that writeToParcel writes, so the two methods must change
	 * together.
	 */
	protected Picture(Parcel in) {
		url = in.readString();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
	}

	/**
	 * Required by Parcelable under this exact name to rebuild instances and arrays.
	 */
	public static final Creator<Picture> CREATOR = new Creator<Picture>() {
		@Override
		public Picture createFromParcel(Parcel in) {
			return new Picture(in);
		}

		@Override
		public Picture[] newArray(int size) {
			return new Picture[size];
		}
	};
}
