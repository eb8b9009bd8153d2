/*
 * Writes one crash record to its own file: the transformator renders it as text, the generator
 * names the file inside dir, and the text is written as UTF-8. Transform and I/O failures both
 * surface as ClogDispatchException.
 */
package com.dratania.ofa.clog.core.impl;

import com.dratania.ofa.clog.core.ClogDispatchException;
import com.dratania.ofa.clog.core.ClogTransformator;
import com.dratania.ofa.clog.core.CrachInfo;
import com.dratania.ofa.clog.core.DranezaClogDispatcher;
import com.dratania.ofa.clog.core.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.TransformerException;

/**
 * 把崩溃信息写到目录下的文件
 */
public class BClog2FileDispatcher implements DranezaClogDispatcher {
	private File dir;
	private FileNameGenerator generator;
	private ClogTransformator transformator;

	public BClog2FileDispatcher(File dir, FileNameGenerator generator,
			ClogTransformator transformator) {
		this.dir = dir;
		this.generator = generator;
		this.transformator = transformator;
	}

	@Override
	public void dispatch(CrachInfo info) throws ClogDispatchException {
		OutputStream out = null;
		try {
			// Rendering comes first, so a transform failure creates no file.
			String content = transformator.transform(info);
			// 目录不存在时创建
			if (!dir.exists()) {
				// If the directory still cannot be made, opening the file below throws and becomes
				// a ClogDispatchException.
				dir.mkdirs();
			}
			// An existing file with the generated name is overwritten.
			out = new FileOutputStream(new File(dir, generator.generate(info)));
			out.write(content.getBytes("UTF-8"));
			out.flush();
		} catch (TransformerException e) {
			throw new ClogDispatchException(e);
		} catch (IOException e) {
			throw new ClogDispatchException(e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
