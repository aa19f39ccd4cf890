package com.zennetor.tt.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.zennetor.tt.library.unit.Link;

/**
 * Lies over the page image of a graphic page and draws the tapped link area in paintColor.
 * ScreenComponent.clearDrawView makes paintColor transparent, so nothing shows after a page change.
 */
public class DrawView extends View {

	public static int paintColor = Color.TRANSPARENT;
	public static Link tappedLink;

	private final Paint paint = new Paint();

	public DrawView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tappedLink != null && paintColor != Color.TRANSPARENT) {
			paint.setColor(paintColor);
			canvas.drawRect((float) tappedLink.x1, (float) tappedLink.y1, (float) tappedLink.x2, (float) tappedLink.y2, paint);
		}
	}
}
