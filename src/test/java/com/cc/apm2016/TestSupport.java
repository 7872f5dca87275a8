package com.cc.apm2016;

import android.content.Context;

import com.cc.cms.CmsServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Starts the CMS replacement and leaves the data folder as the start's first run does. */
public class TestSupport {

	static final String DATA = "data/data/com.cc.apm2016/";

	static void setUp() throws Exception {
		CmsServer.start(8765);
		File dir = new File(DATA);
		File[] old = dir.listFiles();
		if (old != null)
			for (File f : old)
				f.delete();
		dir.mkdirs();
		for (String name : new String[] { "database.sqlite", "content.sqlite", "MHL_Content.sqlite" })
			Files.copy(CmsServer.file(name).toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		DataBaseHelperContent dbCon = new DataBaseHelperContent(null, DATA);
		dbCon.openDataBase();
		String[] images = dbCon.getImages();
		dbCon.close();
		for (String image : images)
			if (!image.contains("pdf"))
				new DownloadManager().DownloadFromUrl("http://127.0.0.1:8765/img/" + image, image);
	}

	/** The preferences that welcome's login writes, for delegate 10. */
	static void login(Context context) {
		context.getSharedPreferences("releaseInfo", 0).edit()
				.putString("userName", "Jo Bloggs").putString("firstname", "Jo").putString("lastname", "Bloggs")
				.putString("userEmail", "jo@example.org").putString("userLogin", "jo@example.org")
				.putString("bcToken", "tok10").putString("chatIDComplete", "cc2016-10@localhost")
				.putInt("bcID", 10).putString("chatIDLogin", "cc2016-10").putString("memberID", "yes")
				.putString("chatAdd", "yes").putString("registered", "yes").putInt("delegateID", 5).commit();
	}
}
