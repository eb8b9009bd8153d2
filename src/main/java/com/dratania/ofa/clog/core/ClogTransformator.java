package com.dratania.ofa.clog.core;

import javax.xml.transform.TransformerException;

/**
 * Turns a CrachInfo into text. Any failure is reported as TransformerException, whatever the
 * output format.
 */
public interface ClogTransformator {
	/**
	 * Transform CrachInfo to String
	 * 
	 * @param exception
	 *            the crach exception
	 * @return a string describing the crach exception
	 * @throws TransformerException
	 *             can't transform the crach exception
	 */
	public String transform(final CrachInfo exception)
			throws TransformerException;
}
