/*
 * Lazily creates one shared loader using double-checked locking, and init stores the configuration
 * on it. The volatile field makes the published instance visible to every thread.
 */
package com.dratania.ofa.imageloader.core;

/**
 * 图片加载器(单例)
 */
public class ImageLoader {
	private volatile static ImageLoader instance;

	private ImageLoaderConfiguration configuration;

	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader();
				}
			}
		}
		return instance;
	}

	protected ImageLoader() {
	}

	/**
	 * 用配置初始化
	 */
	public synchronized void init(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}
}
