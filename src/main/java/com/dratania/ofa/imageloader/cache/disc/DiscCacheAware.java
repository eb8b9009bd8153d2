/*
 * Disk cache contract that maps string keys to cached files.
 */
package com.dratania.ofa.imageloader.cache.disc;

import java.io.File;

/**
 * 磁盘缓存接口.
 *
 */
public interface DiscCacheAware {

    File get(String key);

    void put(String key, File file);
}
