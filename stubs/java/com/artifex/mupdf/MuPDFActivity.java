// Stand-in for MuPDF's PDF viewer (com.artifex.mupdf.MuPDFActivity), which can't be had here: a
// plain Activity that shows which file it was given (Intent data, a path), its name and size, or
// says that the file is missing. It renders nothing.
package com.artifex.mupdf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

/**
 * Only the file's name and size are shown, while MuPDF's real viewer opens the PDF and draws its
 * pages.
 */
public class MuPDFActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		TextView text = new TextView(this);
		text.setPadding(20, 20, 20, 20);
		if (uri == null) {
			text.setText("No document was given.");
		} else {
			File file = new File(uri.getPath());
			if (file.exists()) {
				text.setText("Document: " + file.getName() + "\n" + file.length() + " bytes\n(PDF viewer stand-in: the pages are not drawn)");
			} else {
				text.setText("The document " + file.getName() + " is missing.");
			}
		}
		setContentView(text);
	}
}
