/*
 * Holds one SDK result or event and can travel in a Parcel: request and event type codes, a
 * success flag, an error code and three untyped payloads. CREATOR rebuilds an instance through the
 * Parcel constructor, which reads the fields in the order writeToParcel writes them.
 */
package com.gd.sdk.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class GDData implements Parcelable {
	public int requestType;    // 请求类型
	public int eventType;      // 事件类型
	public boolean isSuccess;  // 是否成功
	public int code;           // 错误码
	/**
	 * The three Object fields go through Parcel.writeValue, so each must be null or a type Parcel
	 * supports, or writing throws.
	 */
	public Object data;        // 返回数据
	public Object bundle;      // 事件参数
	public Object other;       // 其他数据
	
	
	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getBundle() {
		return bundle;
	}

	public void setBundle(Object bundle) {
		this.bundle = bundle;
	}

	public Object getOther() {
		return other;
	}

	public void setOther(Object other) {
		this.other = other;
	}

	public static final Parcelable.Creator<GDData> CREATOR = new Parcelable.Creator<GDData>(){

		@Override
		public GDData createFromParcel(Parcel source) {
			return new GDData(source);
		}

		@Override
		public GDData[] newArray(int size) {
			return new GDData[size];
		}
	};
	
	
	public GDData(){
	}
	
	/**
	 * Read order must match writeToParcel exactly.
	 */
	public GDData(Parcel in){
		requestType = in.readInt();
		eventType = in.readInt();
		// The boolean travels as an int, 1 for true and 0 for false, matching the writeInt in
		// writeToParcel.
		isSuccess = in.readInt() != 0;
		code = in.readInt();
		// The app's class loader, so app-defined Parcelable values load too.
		data = in.readValue(GDData.class.getClassLoader());
		bundle = in.readValue(GDData.class.getClassLoader());
		other = in.readValue(GDData.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
		// 0 means no file descriptors are flagged among the contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(requestType);
		dest.writeInt(eventType);
		dest.writeInt(isSuccess ? 1 : 0);
		dest.writeInt(code);
		dest.writeValue(data);
		dest.writeValue(bundle);
		dest.writeValue(other);
	}

	@Override
	public String toString() {
		// Payloads print through their own toString, and null ones as null.
		return "GDData [requestType=" + requestType
				+ ", eventType=" + eventType
				+ ", isSuccess=" + isSuccess 
				+ ", code=" + code
				+ ", data=" + data 
				+ ", bundle=" + bundle
				+ ", other=" + other +"]";
	}
}
