/*
 * At startup this application registers a logcat logger, initializes shared preferences and the
 * image loader, then installs a process-wide crash handler. On a crash the handler builds crash
 * info and passes it through the default clog manager, which also has a broadcast dispatcher
 * registered. It then logs the message and stack, and either hands over to the previously
 * installed handler or lets a registered OnCrashedListener decide whether to kill the process. The
 * logger added here is removed again in onTerminate.
 */
package com.dratania.ofa.application;

import android.app.Application;
import android.util.Log;

import com.dratania.ofa.clog.core.DranezaClogManager;
import com.dratania.ofa.clog.core.DranezaClogManagerFactory;
import com.dratania.ofa.clog.core.ClogDispatchException;
import com.dratania.ofa.clog.core.CrachInfo;
import com.dratania.ofa.clog.core.impl.BClog2ToolBroadcastDispatcher;
import com.dratania.ofa.clog.core.utils.BUtils;
import com.dratania.ofa.imageloader.cache.disc.naming.Md5FileNameGenerator;
import com.dratania.ofa.imageloader.cache.memory.impl.WeakMemoryCache;
import com.dratania.ofa.imageloader.core.ImageLoader;
import com.dratania.ofa.imageloader.core.ImageLoaderConfiguration;
import com.dratania.ofa.log.ILogger;
import com.dratania.ofa.log.Logger;
import com.dratania.ofa.log.PrintToLogCatLogger;
import com.dratania.ofa.utils.SharedPreferenceUtil;

/**
 * 动态库基本Application类
 */
public class DranezaApplication extends Application {
	public static final String TAG = DranezaApplication.class.getSimpleName();

	private Thread.UncaughtExceptionHandler mDefaultUncaughtHandler;
	private OnCrashedListener mOnCrashedListener;
	private ILogger mLogger;

	@Override
	public void onCreate() {
		super.onCreate();
		mLogger = getLogger();
		Logger.addLogger(mLogger);
		SharedPreferenceUtil.init(this);
		initImageLoader();
		// Crash handling is installed last, so a failure during logger or image loader setup still
		// reaches the previous handler.
		initCrashHander();
	}

	/**
	 * 初始化崩溃处理 由该方法横切你可以注册崩溃监听器,实现崩溃信息的上传
	 */
	protected void initCrashHander() {
		// 1. Assign old uncaught exception handler, use it after saving crash
		// information
		mDefaultUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();
		final DranezaClogManager manager = DranezaClogManagerFactory
				.getDefaultAppCLogManager(this); // 2. Assign a custom
												 // UncaughtExceptionHandler manager
												 // than dispatching exception
												 // information
		manager.registerDispatcher(new BClog2ToolBroadcastDispatcher(this));
		// The previous handler must be saved before this call; read afterwards, it would be this
		// handler itself.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				CrachInfo info = BUtils.buildCrachInfo(DranezaApplication.this,
						thread, ex);
				// A failing dispatch only prints its stack trace; logging and the hand-off below
				// still run.
				try {
					manager.dispatch(info);
				} catch (ClogDispatchException e) {
					e.printStackTrace();
				} // Save crash information
				Log.e(TAG, info.getMessage());
				Log.e(TAG, info.getStack());

				// With a listener, a true result kills the process via exitApp. A false result
				// skips the previous handler and leaves the thread to end. An exception from the
				// listener is only printed.
				if (mOnCrashedListener == null) {
					mDefaultUncaughtHandler.uncaughtException(thread, ex);
				} else {
					try {
						if (mOnCrashedListener.uncaughtException(thread, ex,
								info, manager)) {
							exitApp();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 初始化图片加载器
	 */
	protected void initImageLoader() {
		// Three pool threads at NORM_PRIORITY - 2, i.e. 5 - 2 = 3, so image work yields to
		// normal-priority threads.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheSize(1500000)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCache(new WeakMemoryCache()).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 退出应用
	 */
	public void exitApp() {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		Logger.removeLogger(mLogger);
	}

	/**
	 * Override to change the logger; onCreate calls this once and keeps that instance so
	 * onTerminate removes the same one.
	 */
	public ILogger getLogger() {
		return new PrintToLogCatLogger();
	}

	public void setOnCrashedListener(OnCrashedListener listener) {
		mOnCrashedListener = listener;
	}

	public static interface OnCrashedListener {
		/**
		 * 应用崩溃时通知该监听器
		 * 
		 * @param thread
		 *            The thread that has an uncaught exception
		 * @param ex
		 *            The exception that was thrown
		 * @param info
		 *            The information that craches
		 * @param clogManager
		 *            The manager that intecept crach information
		 * @return true - 关闭该应用 , false - 退出该线程
		 */
		public boolean uncaughtException(Thread thread, Throwable ex,
				CrachInfo info, DranezaClogManager clogManager);
	}
}
