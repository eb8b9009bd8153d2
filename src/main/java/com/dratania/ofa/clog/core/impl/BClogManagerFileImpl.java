/*
 * A crash-log manager that saves each crash through file dispatchers: one in the app's internal
 * directory and, when the SD card is available, a second under a per-package folder on the card.
 * By default files are named by timestamp and written as JSON. dispatch runs every registered
 * dispatcher in registration order while holding the list's lock, and returns the same info
 * object. FileCrachInfo adds an optional file path to the parcel form.
 */
package com.dratania.ofa.clog.core.impl;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dratania.ofa.clog.core.AbsBClogManager;
import com.dratania.ofa.clog.core.DranezaClogDispatcher;
import com.dratania.ofa.clog.core.ClogDispatchException;
import com.dratania.ofa.clog.core.ClogTransformator;
import com.dratania.ofa.clog.core.CrachInfo;
import com.dratania.ofa.clog.core.FileNameGenerator;
import com.dratania.ofa.clog.core.utils.BUtils;

import java.io.File;

public class BClogManagerFileImpl extends AbsBClogManager {
	private File mStorageDir;
	private FileNameGenerator mGenerator;
	private ClogTransformator mTransformator;

	public BClogManagerFileImpl(Context context) {
		this(context, getDefaultStorageDir(context),
				new TimestampFileNameGenerator(), new JsonClogTransformator());
	}

	public BClogManagerFileImpl(Context context, File storageDir,
			FileNameGenerator generator, ClogTransformator transformator) {
		mStorageDir = storageDir;
		mGenerator = generator;
		mTransformator = transformator;
		// Both file dispatchers share the same generator and transformer instances.
		registerDispatcher(new BClog2FileDispatcher(mStorageDir, generator, mTransformator));
		// SD卡可用时 每个app另存一份独立的crach info
		if (BUtils.checkSDCard() && context != null) {
			registerDispatcher(new BClog2FileDispatcher(new File(
					BUtils.getSdcardStorageDir(), context.getPackageName()),
					generator, mTransformator));
		}
	}

	@Override
	public CrachInfo dispatch(CrachInfo info) throws ClogDispatchException {
		// Dispatchers run in turn; an exception from one stops the rest and propagates to the
		// caller.
		synchronized (mDispatchers) {
			if (mDispatchers != null) {
				for (int i = 0; i < mDispatchers.size(); i++) {
					DranezaClogDispatcher dispatcher = mDispatchers.get(i);
					dispatcher.dispatch(info);
				}
				return info;
			}
			return info;
		}
	}

	/**
	 * Get default storage directory
	 * 
	 * @param context
	 *            the application context
	 * @return storage directory
	 */
	public static File getDefaultStorageDir(Context context) {
		// Assign user's the default draneza clog storage directory
		File f = new File(context.getFilesDir(), "draneza_crach_info");
		// An existing directory is returned as is.
		if (f.isFile() || !f.exists()) {
			f.mkdirs();
		}
		return f;
	}

	public static class FileCrachInfo extends CrachInfo {
		private File file;

		public FileCrachInfo() {
		}

		/**
		 * Reads the base fields first through super, then the path string, mirroring
		 * writeToParcel; a null string leaves file null.
		 */
		public FileCrachInfo(Parcel source) {
			super(source);
			if (source != null) {
				String temp = source.readString();
				if (temp != null) {
					file = new File(temp);
				}
			}
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			// The file path, or null without a file, always follows the base fields.
			dest.writeString(file != null ? file.toString() : null);
		}

		/**
		 * Its own CREATOR makes unparceling yield a FileCrachInfo with its path, not a plain
		 * CrachInfo.
		 */
		public static final Parcelable.Creator<FileCrachInfo> CREATOR = new Parcelable.Creator<FileCrachInfo>() {
			@Override
			public FileCrachInfo createFromParcel(Parcel source) {
				return new FileCrachInfo(source);
			}

			@Override
			public FileCrachInfo[] newArray(int size) {
				return new FileCrachInfo[size];
			}
		};

	}
}
