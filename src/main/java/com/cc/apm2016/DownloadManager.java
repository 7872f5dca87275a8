package com.cc.apm2016;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a file from the CMS into the app's data folder. Errors are printed, not thrown.
 */
public class DownloadManager {

	private final String PATH = "data/data/com.cc.apm2016/";

	public void DownloadFromUrl(String DownloadUrl, String fileName) {

		try {
			File dir = new File(PATH);
			dir.mkdirs();

			HttpURLConnection ucon = (HttpURLConnection) new URL(DownloadUrl).openConnection();
			if (ucon.getResponseCode() != HttpURLConnection.HTTP_OK) {
				System.out.println("Download failed: " + DownloadUrl + " " + ucon.getResponseCode());
				return;
			}

			InputStream is = ucon.getInputStream();
			FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			is.close();

		} catch (Exception e) {
			System.out.println("Download error: " + DownloadUrl + " " + e);
		}
	}
}
