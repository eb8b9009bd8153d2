package com.dratania.ofa.imageloader.cache.disc.naming;

/**
 * 磁盘缓存文件名生成器
 */
public interface FileNameGenerator {
	/**
	 * @param imageUri image URI
	 * @return the cache file name for the image URI
	 */
	public String generate(String imageUri);
}
