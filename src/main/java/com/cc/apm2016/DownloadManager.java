/*
 * DownloadFromUrl blocks while it does network and file I/O, so Android requires it to run off the
 * main thread, as Launcher does inside an AsyncTask.
 */
package com.cc.apm2016;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a file from the CMS into the app's data folder. Errors are printed, not thrown; the result
 * tells whether the file was saved. It is written under a ".part" name first, so the file exists
 * only once it is whole.
 */
public class DownloadManager {

	private final String PATH = "data/data/com.cc.apm2016/";

	public boolean DownloadFromUrl(String downloadUrl, String fileName) {

		File dir = new File(PATH);
		File part = new File(dir, fileName + ".part");
		try {
			dir.mkdirs();

			HttpURLConnection ucon = (HttpURLConnection) new URL(downloadUrl).openConnection();
			// Any status other than 200 returns false before the .part file is opened, so nothing
			// is left on disk.
			if (ucon.getResponseCode() != HttpURLConnection.HTTP_OK) {
				System.out.println("Download failed: " + downloadUrl + " " + ucon.getResponseCode());
				return false;
			}

			InputStream is = ucon.getInputStream();
			FileOutputStream fos = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int len;
			// The loop stops at the first read that returns no bytes, which is -1 at end of
			// stream.
			while ((len = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			is.close();
			// The final name appears only here, so a partial download never sits under fileName.
			// The result of the rename is the method's result.
			return part.renameTo(new File(dir, fileName));

		} catch (Exception e) {
			System.out.println("Download error: " + downloadUrl + " " + e);
			// The partial file is removed so that a later attempt starts from nothing.
			part.delete();
			return false;
		}
	}
}
