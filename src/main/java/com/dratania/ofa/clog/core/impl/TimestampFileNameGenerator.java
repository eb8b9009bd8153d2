/*
 * Names each file by the current millis and writes that same time into the info as its crash time.
 */
package com.dratania.ofa.clog.core.impl;

import com.dratania.ofa.clog.core.CrachInfo;
import com.dratania.ofa.clog.core.FileNameGenerator;

/**
 * 使用时间戳来命名
 */
public class TimestampFileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(CrachInfo info) {
		long now = System.currentTimeMillis();
		info.setTime(now);
		return String.valueOf(now);
	}

}
