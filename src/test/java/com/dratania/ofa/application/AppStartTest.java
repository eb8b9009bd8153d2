/*
 * Checks what application start leaves in place. It expects the app's logger in Logger's static
 * list, preferences read through SharedPreferenceUtil, an ImageLoader configured with the app
 * context, three threads and a weak memory cache, and an uncaught-exception handler belonging to
 * the app. It then checks that onTerminate removes the logger again.
 */
package com.dratania.ofa.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.draneza.etc.MyApplication;
import com.dratania.ofa.imageloader.cache.disc.naming.FileNameGenerator;
import com.dratania.ofa.imageloader.cache.memory.impl.WeakMemoryCache;
import com.dratania.ofa.imageloader.core.ImageLoader;
import com.dratania.ofa.log.ILogger;
import com.dratania.ofa.log.Logger;
import com.dratania.ofa.utils.SharedPreferenceUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startRegistersLoggerPreferencesImageLoaderAndCrashHandler() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		ILogger logger = ReflectionHelpers.getField(app, "mLogger");
		List<ILogger> loggers = ReflectionHelpers.getStaticField(Logger.class, "mLoggers");
		assertTrue(loggers.contains(logger));

		app.getSharedPreferences("draneza_preferences", Context.MODE_PRIVATE).edit()
				.putString("userid", "u1001").commit();
		// The value is written straight to the draneza_preferences file and read back through the
		// utility, which shows that the two use the same file.
		assertEquals("u1001", SharedPreferenceUtil.getString("userid", null));

		Object config = ReflectionHelpers.getField(ImageLoader.getInstance(), "configuration");
		assertSame(app, ReflectionHelpers.getField(config, "context"));
		assertEquals(3, (int) ReflectionHelpers.getField(config, "threadPoolSize"));
		FileNameGenerator names = ReflectionHelpers.getField(config, "discCacheFileNameGenerator");
		assertEquals("900150983cd24fb0d6963f7d28e17f72", names.generate("abc"));
		assertTrue(ReflectionHelpers.getField(config, "memoryCache") instanceof WeakMemoryCache);

		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// this$0 is the field that holds the enclosing instance of an inner class. It is
		// assertSame to the app, so the installed handler is an inner-class object of this
		// application.
		assertSame(app, ReflectionHelpers.getField(handler, "this$0"));
		// The handler that the app saved as the previous one is not the one it installed, so
		// handing a crash on cannot loop back into itself.
		assertNotSame(handler, ReflectionHelpers.getField(app, "mDefaultUncaughtHandler"));

		app.onTerminate();
		assertFalse(loggers.contains(logger));
	}
}
