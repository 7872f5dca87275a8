package com.cc.apm2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Intent started(Launcher launcher) throws Exception {
		for (int i = 0; i < 200 && !launcher.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void firstRunDownloadsTheDataThenOpensWelcome() throws Exception {
		TestSupport.setUp();
		for (File f : new File(TestSupport.DATA).listFiles())
			f.delete();

		Intent next = started(Robolectric.buildActivity(Launcher.class).setup().get());

		assertEquals(welcome.class.getName(), next.getComponent().getClassName());
		for (String name : new String[] { "database.sqlite", "content.sqlite", "MHL_Content.sqlite", "slide1.png", "floorplan.png", "ada.png", "exhibition.html" })
			assertTrue(name, new File(TestSupport.DATA + name).length() > 0);
		assertFalse(new File(TestSupport.DATA + "handbook.pdf").exists());
	}

	@Test
	public void laterRunOpensWelcomeWithoutDownloading() throws Exception {
		TestSupport.setUp();
		new File(TestSupport.DATA + "slide1.png").delete();

		Intent next = started(Robolectric.buildActivity(Launcher.class).setup().get());

		assertEquals(welcome.class.getName(), next.getComponent().getClassName());
		assertFalse(new File(TestSupport.DATA + "slide1.png").exists());
	}
}
