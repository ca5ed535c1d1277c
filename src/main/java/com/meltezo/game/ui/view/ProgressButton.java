package com.meltezo.game.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/** A download button that can draw itself as a progress bar under its text. */
public class ProgressButton extends Button {

	private final Paint paint = new Paint();
	private int backgroundColor = 0xffdddddd;
	private int progressColor = 0xffff8800;
	private int progress;
	private boolean downloading;

	public ProgressButton(Context context) {
		super(context);
	}

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setDrawProgressColor(int color) {
		progressColor = color;
	}

	/** Shows the bar at progress percent. */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		downloading = true;
		invalidate();
	}

	/** Back to a plain button. */
	public void cancelDown() {
		downloading = false;
		progress = 0;
		invalidate();
	}

	protected void onDraw(Canvas canvas) {
		if (downloading) {
			paint.setColor(backgroundColor);
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			paint.setColor(progressColor);
			canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
		}
		super.onDraw(canvas);
	}
}
