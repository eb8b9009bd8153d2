/*
 * Names disc cache files by hashing the image URI with MD5 and writing the 16-byte digest as 32
 * lowercase hex characters.
 */
package com.dratania.ofa.imageloader.cache.disc.naming;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 用图片URI的MD5(十六进制)命名
 */
public class Md5FileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String imageUri) {
		byte[] md5;
		try {
			md5 = MessageDigest.getInstance("MD5").digest(imageUri.getBytes());
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : md5) {
			// Masking with 0xff stops negative bytes from sign-extending, so a byte of -1 prints
			// as ff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
