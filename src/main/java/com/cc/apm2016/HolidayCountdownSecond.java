/*
 * Calls only the base onCreate and sets no content view, so it shows an empty window.
 */
package com.cc.apm2016;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;

public class HolidayCountdownSecond extends Activity{
	private static String[] info;
	private ImageButton backButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
}
