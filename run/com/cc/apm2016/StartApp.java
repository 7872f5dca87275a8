/*
 * Drives the app under Robolectric until its screen settles, then saves a picture of that screen.
 * run starts CmsServer on port 8765 and builds the first activity from -Dactivity and -Dextras. It
 * then polls the main looper: each activity that the current one starts inside the app package
 * takes its place and resets the quiet count, and ten quiet rounds in a row end the loop. The last
 * activity's decor view is drawn into a bitmap, any dialog still showing is drawn centred over it,
 * and the result is written as a PNG under target/.
 */
package com.cc.apm2016;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cc.cms.CmsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app in its host: starts the CMS replacement, then the Launcher as a device starts it (or the
 * activity named by -Dactivity, with -Dextras=key=value,key=value as string extras), follows each
 * activity that is started until the screen rests, and saves that screen, with any dialog showing,
 * as a PNG whose path it prints. Run by start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void run() throws Exception {
		CmsServer.start(8765);
		// An empty name means Launcher; any other name is taken as a class in the com.cc.apm2016
		// package.
		String name = System.getProperty("activity", "");
		Intent intent = new Intent();
		intent.setClassName("com.cc.apm2016", "com.cc.apm2016." + (name.isEmpty() ? "Launcher" : name));
		// Each comma-separated pair is split at its first '=', so "a=b=c" gives key "a" and value
		// "b=c". Pairs without '=' are skipped, including the single empty string produced when
		// the property is unset.
		for (String pair : System.getProperty("extras", "").split(",")) {
			if (pair.contains("="))
				intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		// quiet counts rounds in which no new app activity started. Ten such rounds, 3 s of real
		// sleep plus 5 s of main-looper time, end the loop.
		for (int quiet = 0; quiet < 10; ) {
			// The real sleep gives background threads and CmsServer time to progress. idleFor
			// advances the paused main looper's clock so that posted and delayed messages run.
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Intent next = shadowOf(activity).getNextStartedActivity();
			// Intents outside the package, or without a component, are consumed here and counted
			// as a quiet round.
			if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals("com.cc.apm2016")) {
				System.out.println("started " + next.getComponent().getShortClassName());
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				quiet = 0;
			} else {
				quiet++;
			}
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View top = dialog.getWindow().getDecorView();
			// The dialog is centred by half the size difference. For example, a 1080-wide screen
			// and an 880-wide dialog give an x offset of 100.
			canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
		}
		// The file is named after the activity's local class name, so each final screen gets its
		// own file.
		File png = new File("target/screen-" + activity.getLocalClassName() + ".png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png);
	}
}
