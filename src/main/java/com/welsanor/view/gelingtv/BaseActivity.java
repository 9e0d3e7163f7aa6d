/*
 * Base class for the app's screens. onCreate passes the application context to Helper, so later
 * Helper.getUserId calls can read preferences, and caches the display metrics for subclasses. The
 * class also supplies a main-thread handler, a short-toast helper and resource dimensions.
 */
package com.welsanor.view.gelingtv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import utils.Helper;

public class BaseActivity extends Activity implements View.OnClickListener {
	protected Intent intent;
	protected DisplayMetrics metric;
	protected Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Helper.init(getApplicationContext());
		metric = getResources().getDisplayMetrics();
	}

	@Override
	public void onClick(View v) {
	}

	protected void findById() {
	}

	protected void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	protected float getDimension(int id) {
		return getResources().getDimension(id);
	}
}
