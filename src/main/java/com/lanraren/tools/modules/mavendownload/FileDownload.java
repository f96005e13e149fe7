/*
 * A download request that hands a URL and a local target file to its base request class, and
 * prints the saved file's absolute path once that file has loaded.
 */
package com.lanraren.tools.modules.mavendownload;

import com.lanraren.tools.libs.http.request.ReqStringResFileBaseRequest;

import java.io.File;

public class FileDownload extends ReqStringResFileBaseRequest {

	public FileDownload(String url, File saveFile) {
		super(url, saveFile);
	}

	/**
	 * Same as the two-argument form, but it also passes the hash-check flag on to the base class.
	 */
	public FileDownload(String url, File saveFile, boolean isCheckHashCode) {
		super(url, saveFile, isCheckHashCode);
	}

	@Override
	protected void onFileLoadEnd(File saveFile) {
		System.out.println(saveFile.getAbsolutePath() + "downloaded.");
	}
}
