/*
 * Parcelable holder of a chosen brand, type and series, each as an int id and a name, so the
 * choice can be written to a Parcel and rebuilt from it.
 */
package com.renrovo.carapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选中的车品牌、车型和车系
 */
public class CarBrandSP implements Parcelable {

	private int brandId;
	private String brandName;
	private int typeId; //车型在品牌车型列表中的位置
	private String typeName;
	private int seriesId;
	private String seriesName;

	public CarBrandSP() {
	}

	/**
	 * Reads the six fields in exactly the order writeToParcel writes them, int then string for
	 * brand, type and series; adding or reordering a field means changing both methods together,
	 * or values land in the wrong fields.
	 */
	protected CarBrandSP(Parcel in) {
		brandId = in.readInt();
		brandName = in.readString();
		typeId = in.readInt();
		typeName = in.readString();
		seriesId = in.readInt();
		seriesName = in.readString();
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(int seriesId) {
		this.seriesId = seriesId;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	@Override
	public int describeContents() {
		// 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(brandId);
		dest.writeString(brandName);
		dest.writeInt(typeId);
		dest.writeString(typeName);
		dest.writeInt(seriesId);
		dest.writeString(seriesName);
	}

	/**
	 * The Parcelable mechanism looks up this static field by name to rebuild instances and arrays,
	 * so it must stay public, static, final and named CREATOR.
	 */
	public static final Creator<CarBrandSP> CREATOR = new Creator<CarBrandSP>() {
		@Override
		public CarBrandSP createFromParcel(Parcel in) {
			return new CarBrandSP(in);
		}

		@Override
		public CarBrandSP[] newArray(int size) {
			return new CarBrandSP[size];
		}
	};
}
