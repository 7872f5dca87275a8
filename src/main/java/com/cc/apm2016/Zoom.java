/*
 * Draws a square drawable centred in the view and lets the D-pad up and down keys grow or shrink
 * it. zoomControler holds half the side length in pixels; onKeyDown changes it and invalidate
 * makes onDraw redraw with the new bounds.
 */
package com.cc.apm2016;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

public class Zoom extends View{
	private Drawable image;
	ImageButton img;
	  ImageButton img1;
	  private int zoomControler=100;
	public Zoom(Context context){
		super(context);
		image = context.getResources().getDrawable(
				R.drawable.topbar);
		setFocusable(true);
	}
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		// Example: in a 400 by 600 view with zoomControler at 100, the bounds are left 100, top
		// 200, right 300, bottom 400, a 200-pixel square at the centre.
		image.setBounds(getWidth()/2-zoomControler, getHeight()/2-zoomControler,
				getWidth()/2+zoomControler, getHeight()/2+zoomControler);
		
		image.draw(canvas);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode==KeyEvent.KEYCODE_DPAD_UP)
			zoomControler+=10;

		if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN)
			zoomControler-=10;

		// Lower clamp keeps the square at least 20 pixels wide. There is no upper limit, so
		// repeated up presses can push it past the view's edges.
		if(zoomControler<10)
			zoomControler=10;
		
		invalidate();
		// Only the D-pad up and down keys are handled here; Back and the others go on as usual.
		return keyCode==KeyEvent.KEYCODE_DPAD_UP || keyCode==KeyEvent.KEYCODE_DPAD_DOWN || super.onKeyDown(keyCode, event);
	}
}
