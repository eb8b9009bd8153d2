/*
 * Robolectric tests of the crash handler that DranezaApplication installs. A crash passed to the
 * default handler is saved as one JSON file under files/draneza_crach_info. The same record goes
 * at once to the crash listener and, once the main Looper idles, as a broadcast to receivers of
 * the app's own package. Without a listener the previous handler gets the exception, and a mounted
 * SD card keeps a copy. The last test checks FileCrachInfo parceling.
 */
package com.dratania.ofa.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;

import com.dratania.ofa.clog.core.CrachInfo;
import com.dratania.ofa.clog.core.impl.BClogManagerFileImpl;
import com.dratania.ofa.clog.core.utils.BUtils;
import com.dratania.ofa.clog.module.BClogReceiver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {
	private final DranezaApplication app = (DranezaApplication) RuntimeEnvironment.getApplication();
	/**
	 * Collects, in call order, what the listener, the receivers and the fake previous handlers
	 * get.
	 */
	private final List<Object> seen = new ArrayList<Object>();

	@Test
	public void crashIsSavedBroadcastAndGivenToListener() throws Exception {
		BClogReceiver receiver = new BClogReceiver();
		receiver.addOnReceiveClogListener((context, info) -> seen.add(info));
		IntentFilter filter = new IntentFilter("clog_send_draneza_crach_info");
		filter.addCategory("com.welmenix.draneza");
		// The receiver is registered in the app's own context with the crash action and category
		// that the broadcast uses.
		app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		// Another app without the crash log permission gets nothing.
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.collector";
		shadowOf(app.getPackageManager()).installPackage(other);
		BClogReceiver otherReceiver = new BClogReceiver();
		otherReceiver.addOnReceiveClogListener((context, info) -> seen.add("other app"));
		app.createPackageContext(other.packageName, 0).registerReceiver(otherReceiver, filter,
				Context.RECEIVER_EXPORTED);
		app.setOnCrashedListener((thread, ex, info, manager) -> {
			seen.add(info);
			return false;
		});
		IllegalStateException ex = new IllegalStateException("boom");

		// The handler is called directly on the test thread. The listener runs inside this call,
		// which makes one entry, while the broadcast is delivered only after the main Looper
		// idles, which makes two.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
		assertEquals(1, seen.size());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, seen.size());
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertTrue((sent.getFlags() & Intent.FLAG_INCLUDE_STOPPED_PACKAGES) != 0);
		CrachInfo info = (CrachInfo) seen.get(0);
		assertEquals(info.getId(), ((CrachInfo) seen.get(1)).getId());
		JSONObject json = new JSONObject(read(new File(app.getFilesDir(), "draneza_crach_info")));
		assertEquals(info.getId(), json.getString("id"));
		assertEquals("java.lang.IllegalStateException", json.getString("classType"));
		assertEquals("boom", json.getString("message"));
		assertTrue(json.getString("stack").contains("CrashLogTest"));
		assertEquals("com.draneza.etc", json.getString("packname"));
	}

	@Test
	public void withoutListenerOldHandlerGetsCrashAndSdCardKeepsCopy() throws Exception {
		// With external storage mounted, the handler also writes a copy under the SD storage dir
		// in a folder named after the package.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> seen.add(ex));
		ReflectionHelpers.callInstanceMethod(app, "initCrashHander");
		RuntimeException ex = new RuntimeException("sd");

		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
		assertEquals(1, seen.size());
		assertSame(ex, seen.get(0));
		String copy = read(new File(BUtils.getSdcardStorageDir(), "com.draneza.etc"));
		assertEquals("sd", new JSONObject(copy).getString("message"));
	}

	@Test
	public void failedSaveStillPassesCrashOn() throws Exception {
		File dir = new File(app.getFilesDir(), "draneza_crach_info");
		assertTrue(dir.delete() && dir.createNewFile());
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> seen.add(ex));
		ReflectionHelpers.callInstanceMethod(app, "initCrashHander");
		RuntimeException ex = new RuntimeException("no dir");

		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
		assertEquals(1, seen.size());
		assertSame(ex, seen.get(0));
	}

	@Test
	public void fileCrachInfoWithoutFileKeepsTheParcelInStep() {
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(new BClogManagerFileImpl.FileCrachInfo(), 0);
		// A string written after the parcelable is read back as "next" only if reading a
		// FileCrachInfo that has no file consumes exactly the bytes that writing it produced.
		parcel.writeString("next");
		parcel.setDataPosition(0);
		assertTrue(parcel.readParcelable(CrachInfo.class.getClassLoader()) instanceof BClogManagerFileImpl.FileCrachInfo);
		assertEquals("next", parcel.readString());
		parcel.recycle();
	}

	/** The text of the one crash file in dir. */
	private static String read(File dir) throws Exception {
		File[] files = dir.listFiles();
		// Each test expects the handler to have written exactly one crash file.
		assertEquals(1, files.length);
		return new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
	}
}
