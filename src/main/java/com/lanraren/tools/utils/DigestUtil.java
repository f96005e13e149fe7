/*
 * Computes hex digests of file contents, using whatever MessageDigest algorithm name is passed as
 * type, for one file or for the files of a folder. getDirMD5 calls getFileMD5 on each entry and
 * collects the results by path.
 */
package com.lanraren.tools.utils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class DigestUtil {

	public static String getFileMD5(File file,String type) {
		// The result is null for a folder, a missing path, an unknown algorithm or a read error,
		// so callers must check it.
		if (!file.isFile()) {
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance(type);
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Signum 1 keeps the digest unsigned; the hex output is padded with leading zeros to the
		// digest's full width.
		byte[] bytes = digest.digest();
		BigInteger bigInt = new BigInteger(1, bytes);
		// MD5 gives 16 bytes and the format "%032x", so a digest whose first byte is 0x0a still
		// starts with "0a".
		return String.format("%0" + (bytes.length * 2) + "x", bigInt);
	}

	/**
	 * Keys are file.getPath() and are relative when folder is relative. Without recursion,
	 * subfolders reach getFileMD5, return null and are skipped. With recursion, their files are
	 * merged into one flat map.
	 */
	public static Map<String, String> getDirMD5(File folder,String type,boolean recursion) {
		if (!folder.isDirectory()) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		File files[] = folder.listFiles();
		// A folder that cannot be listed adds nothing.
		for (int i = 0; files != null && i < files.length; i++) {
			File file = files[i];
			if (file.isDirectory() && recursion) {
				map.putAll(getDirMD5(file,type,recursion));
			} else {
				String md5 = getFileMD5(file,type);
				if (md5 != null){
					map.put(file.getPath(), md5);
				}
			}
		}
		return map;
	}

	
}
