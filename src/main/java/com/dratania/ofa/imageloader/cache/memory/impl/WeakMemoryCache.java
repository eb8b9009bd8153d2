/*
 * Keeps bitmaps in a synchronized map behind weak references. The garbage collector may reclaim
 * any cached bitmap, and a later get for that key then returns null while the key is still listed
 * by keys.
 */
package com.dratania.ofa.imageloader.cache.memory.impl;

import android.graphics.Bitmap;

import com.dratania.ofa.imageloader.cache.memory.MemoryCacheAware;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 弱引用内存缓存
 */
public class WeakMemoryCache implements MemoryCacheAware<String, Bitmap> {
	private final Map<String, Reference<Bitmap>> map = Collections
			.synchronizedMap(new HashMap<String, Reference<Bitmap>>());

	@Override
	public boolean put(String key, Bitmap value) {
		map.put(key, new WeakReference<Bitmap>(value));
		return true;
	}

	@Override
	public Bitmap get(String key) {
		Reference<Bitmap> reference = map.get(key);
		return reference != null ? reference.get() : null;
	}

	@Override
	public void remove(String key) {
		map.remove(key);
	}

	@Override
	public Collection<String> keys() {
		// synchronizedMap requires callers to hold the map's own lock while iterating its views,
		// so the keys are copied under that lock and callers get a snapshot.
		synchronized (map) {
			return new ArrayList<String>(map.keySet());
		}
	}
}
