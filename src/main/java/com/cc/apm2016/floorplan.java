/*
 * The plan image is loaded from the data path, and when coordinates are given, a red dot of radius
 * 12 is painted on it. The bitmap is then handed to the TouchImageView for panning and zooming.
 */
package com.cc.apm2016;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

/**
 * The floor plan (the content file's image whose name holds "plan"), panned and zoomed in a
 * TouchImageView. The speaker page gives xvalue and yvalue, the place marked on the plan.
 */
public class floorplan extends Activity {
	TouchImageView imgView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.floorplan);
		Bundle extras = getIntent().getExtras();

		DataBaseHelperContent db = new DataBaseHelperContent(this, getString(R.string.dataPath));
		db.openDataBase();
		String[] images = db.getImages();
		db.close();

		String plan = "";
		// The loop does not stop at the first match, so if several names contain "plan", the last
		// one wins. If none does, plan stays empty and decodeFile is given the bare data path.
		for (int r = 0; r < images.length; r++) {
			if (images[r].contains("plan")) {
				plan = images[r];
			}
		}

		Bitmap bitmap = BitmapFactory.decodeFile(getString(R.string.dataPath) + plan);
		// decodeFile returns null when the file cannot be decoded. In that case the marker is
		// skipped and setImageBitmap receives null.
		if (bitmap != null && extras != null && extras.containsKey("xvalue")) {
			// A decoded bitmap is immutable, so a mutable ARGB_8888 copy is needed before a Canvas
			// can draw on it.
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.RED);
			// The coordinates are in the bitmap's own pixels, before any zoom is applied. A
			// missing yvalue reads as 0.
			new Canvas(bitmap).drawCircle(extras.getFloat("xvalue"), extras.getFloat("yvalue"), 12, paint);
		}

		imgView = (TouchImageView) findViewById(R.id.floorplanImage);
		imgView.setImageBitmap(bitmap);
	}
}
