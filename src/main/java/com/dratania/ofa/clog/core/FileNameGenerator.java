package com.dratania.ofa.clog.core;

/**
 * 命名生成器接口
 */
public interface FileNameGenerator {
	/**
	 * @param info crach information
	 * @return the file name generated for the passed parameters.
	 */
	public String generate(final CrachInfo info);
}
