/* Stand-in for the TV widget library's focus frame (no registry serves it). */
package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MainUpView extends View {
	public MainUpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Above the tiles, which bring themselves to the front.
		setTranslationZ(1);
	}

	public void setUpRectResource(int resId) {
		setBackgroundResource(resId);
	}

	public void setFocusView(View view, float scale) {
		getLayoutParams().width = view.getWidth();
		getLayoutParams().height = view.getHeight();
		requestLayout();
		setX(view.getLeft());
		setY(view.getTop());
		scale(view, scale);
		scale(this, scale);
	}

	public void setFocusView(View newView, View oldView, float scale) {
		scale(oldView, 1);
		setFocusView(newView, scale);
	}

	private static void scale(View view, float scale) {
		view.setScaleX(scale);
		view.setScaleY(scale);
	}
}
