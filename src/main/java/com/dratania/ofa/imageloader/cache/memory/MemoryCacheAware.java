/*
 * Generic memory cache contract; put returns a boolean success flag.
 */
package com.dratania.ofa.imageloader.cache.memory;

import java.util.Collection;

/**
 * Interface for memory cache
 */
public interface MemoryCacheAware<K, V> {

	 boolean put(K key, V value);

	 V get(K key);

	 void remove(K key);

	 Collection<K> keys();
}
