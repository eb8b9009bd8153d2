/*
 * Holds the image loader's settings in final package-private fields that are copied once from a
 * Builder, so a built configuration does not change if the builder is used again. The builder
 * starts with the context alone. Every other setting keeps Java's default of 0, false or null
 * until its setter is called, and each setter returns the builder so that calls chain before
 * build.
 */
package com.dratania.ofa.imageloader.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.dratania.ofa.imageloader.cache.disc.naming.FileNameGenerator;
import com.dratania.ofa.imageloader.cache.memory.MemoryCacheAware;

/**
 * 图片加载器配置, 由Builder创建
 */
public final class ImageLoaderConfiguration {
	final Context context;
	final int threadPoolSize;
	final int threadPriority;
	final int memoryCacheSize;
	final boolean denyCacheImageMultipleSizesInMemory;
	final FileNameGenerator discCacheFileNameGenerator;
	final MemoryCacheAware<String, Bitmap> memoryCache;

	/**
	 * Copies the builder's current values, so later builder calls do not reach this instance. The
	 * generator and cache objects are held by reference, not copied.
	 */
	private ImageLoaderConfiguration(Builder builder) {
		context = builder.context;
		threadPoolSize = builder.threadPoolSize;
		threadPriority = builder.threadPriority;
		memoryCacheSize = builder.memoryCacheSize;
		denyCacheImageMultipleSizesInMemory = builder.denyCacheImageMultipleSizesInMemory;
		discCacheFileNameGenerator = builder.discCacheFileNameGenerator;
		memoryCache = builder.memoryCache;
	}

	public static class Builder {
		private Context context;
		private int threadPoolSize;
		private int threadPriority;
		private int memoryCacheSize;
		private boolean denyCacheImageMultipleSizesInMemory;
		private FileNameGenerator discCacheFileNameGenerator;
		private MemoryCacheAware<String, Bitmap> memoryCache;

		public Builder(Context context) {
			this.context = context;
		}

		/** 线程池大小 */
		public Builder threadPoolSize(int threadPoolSize) {
			this.threadPoolSize = threadPoolSize;
			return this;
		}

		/** 线程优先级 */
		public Builder threadPriority(int threadPriority) {
			this.threadPriority = threadPriority;
			return this;
		}

		/** 内存缓存大小(字节) */
		public Builder memoryCacheSize(int memoryCacheSize) {
			this.memoryCacheSize = memoryCacheSize;
			return this;
		}

		/** 内存中每张图只缓存一种尺寸 */
		public Builder denyCacheImageMultipleSizesInMemory() {
			this.denyCacheImageMultipleSizesInMemory = true;
			return this;
		}

		/** 磁盘缓存文件名生成器 */
		public Builder discCacheFileNameGenerator(FileNameGenerator generator) {
			this.discCacheFileNameGenerator = generator;
			return this;
		}

		/** 内存缓存 */
		public Builder memoryCache(MemoryCacheAware<String, Bitmap> memoryCache) {
			this.memoryCache = memoryCache;
			return this;
		}

		/**
		 * Performs no validation, so unset sizes arrive as 0 and an unset generator or cache
		 * arrives as null.
		 */
		public ImageLoaderConfiguration build() {
			return new ImageLoaderConfiguration(this);
		}
	}
}
