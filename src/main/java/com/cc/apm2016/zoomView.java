/*
 * The path is built as the data path, then the id, then ".png", and the decoded drawable is set on
 * a TouchImageView. If the file is missing, createFromPath returns null and the view stays empty.
 */
package com.cc.apm2016;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/**
 * Shows the downloaded image named after the "id" extra, e.g. "saturday_agenda", in a view that
 * can be zoomed and moved.
 */
public class zoomView extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zoomview);

		String identifier = getIntent().getExtras().getString("id");
		TouchImageView img = (TouchImageView) findViewById(R.id.zoomImage);
		img.setImageDrawable(BitmapDrawable.createFromPath(getString(R.string.dataPath) + identifier + ".png"));

		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
