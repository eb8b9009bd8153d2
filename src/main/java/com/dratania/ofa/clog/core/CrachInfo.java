/*
 * A Parcelable holder for one crash's id, exception name, message, stack, package and time,
 * ordered by time. The parcel constructor reads the fields in exactly the order writeToParcel
 * writes them. Subclasses append their own fields after these, so the base order cannot change on
 * one side alone.
 */
package com.dratania.ofa.clog.core;

import android.os.Parcel;
import android.os.Parcelable;

public class CrachInfo implements Parcelable, Comparable<CrachInfo> {
	/**
	 * 崩溃异常的ID
	 */
	private String id;

	/**
	 * 异常名
	 */
	private String exceptionName;

	/**
	 * 异常信息
	 */
	private String message;

	/**
	 * 堆栈信息
	 */
	private String stack;

	/**
	 * 包名
	 */
	private String packname;

	/**
	 * 崩溃时间
	 */
	private long time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExceptionName() {
		return exceptionName;
	}

	public void setExceptionName(String exceptionName) {
		this.exceptionName = exceptionName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStack() {
		return stack;
	}

	public void setStack(String stack) {
		this.stack = stack;
	}

	public String getPackname() {
		return packname;
	}

	public void setPackname(String packname) {
		this.packname = packname;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(exceptionName);
		dest.writeString(message);
		dest.writeString(stack);
		dest.writeString(packname);
		dest.writeLong(time);
	}

	public static final Creator<CrachInfo> CREATOR = new Creator<CrachInfo>() {
		@Override
		public CrachInfo createFromParcel(Parcel source) {
			return new CrachInfo(source);
		}

		@Override
		public CrachInfo[] newArray(int size) {
			return new CrachInfo[size];
		}
	};

	public CrachInfo() {
	}

	/**
	 * A null parcel leaves every string null and time at 0, the same as the no-arg constructor.
	 */
	public CrachInfo(Parcel dest) {
		if (dest != null) {
			id = dest.readString();
			exceptionName = dest.readString();
			message = dest.readString();
			stack = dest.readString();
			packname = dest.readString();
			time = dest.readLong();
		}
	}

	@Override
	public String toString() {
		// The printed labels differ from the field names: exceptionName appears as classType, and
		// the class as CrachLogInfo.
		return "CrachLogInfo [id=" + id + ", classType=" + exceptionName
				+ ", message=" + message + ", stack=" + stack + ", packname="
				+ packname + ", time=" + time + "]";
	}

	@Override
	public int compareTo(CrachInfo another) {
		// A null argument sorts before any instance. Otherwise the times are compared directly
		// rather than subtracted, e.g. 1000 against 2000 returns -1, so large gaps cannot
		// overflow.
		if (another == null) {
			return 1;
		}
		// 按崩溃时间比较
		if (time == another.getTime()) {
			return 0;
		} else if (time > another.getTime()) {
			return 1;
		} else {
			return -1;
		}
	}

}
