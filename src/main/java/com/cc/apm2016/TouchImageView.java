/*
 * The view keeps its own Matrix and applies it after every touch event, moving between the NONE,
 * DRAG and ZOOM modes. Each gesture saves the matrix in savedMatrix when it starts. Every move
 * rebuilds matrix from that copy plus the total offset or scale since the gesture began, so
 * rounding does not build up across move events.
 */
package com.cc.apm2016;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView whose image is panned with one finger and zoomed with two, through a Matrix.
 */
public class TouchImageView extends ImageView {
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	// We can be in one of these 3 states
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;

	// Remember some things for zooming
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The image keeps its layout's scale type until it is first touched.
			if (getScaleType() != ScaleType.MATRIX) {
				// Copying the current image matrix before switching to MATRIX keeps the image
				// where the layout's scale type placed it. Without the copy, the image would jump
				// to the top-left at scale 1.
				matrix.set(getImageMatrix());
				setScaleType(ScaleType.MATRIX);
			}
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// A second finger closer than 10 px is ignored and the mode stays DRAG. This avoids
			// dividing by a near-zero start distance later.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				// The midpoint of the two fingers is the fixed point that the zoom scales around.
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture. The remaining finger does not resume dragging until
		// the next ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// The scale is relative to the gesture's start. Fingers that start 100 px
					// apart and move to 150 px apart give 1.5 times savedMatrix.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		// The matrix is applied on every event, including DOWN and UP, where it is unchanged.
		setImageMatrix(matrix);
		// Returning true claims the whole gesture, so the MOVE and UP events keep arriving.
		return true;
	}

	/** The distance between the first two fingers. */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
