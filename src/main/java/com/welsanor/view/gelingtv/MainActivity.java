/*
 * Drives the home screen of a TV-style app: it loads tile images, wires click and D-pad focus
 * handling, and fetches a list of recommended items whose first entry becomes the video source of
 * the embedded player. onCreate builds the handler, looks up views and attaches listeners, then
 * starts a background thread that runs typography() and a repeating timer. Results come back to
 * the UI thread as Message codes handled by MyHandler. A MainUpView highlight follows focus
 * through onGlobalFocusChanged. Back opens an exit dialog, and finish() tears down the timer,
 * listeners, queued messages and list.
 */
package com.welsanor.view.gelingtv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ocwvar.playUI.IJKPlayerActivity;
import com.ocwvar.playerlibrary.ijk.Video.DisplayVideoView;
import com.ocwvar.playerlibrary.ijk.Video.PlayableObject;
import com.open.androidtvwidget.view.MainUpView;

import config.ConfigInfo;

import dialog.OutDialog;
import dialog.ProgressDialog;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import model.Typography;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DataCleanManager;
import utils.Helper;
import utils.PhoneUtils;
import utils.SendHttpPostUtil;

import version.UpdateManager;

public class MainActivity extends BaseActivity implements
		ViewTreeObserver.OnGlobalFocusChangeListener, Runnable {
	/**
	 * Created only by startTimer and nulled by stopTimer, so a non-null value means the periodic
	 * task is scheduled.
	 */
	Timer timer = null;
	private ProgressDialog progressDialog = new ProgressDialog();
	private MyHandler handler;
	/**
	 * Last view given to the highlight; stays null until the first global focus change, which
	 * selects the 1.2 scale path below.
	 */
	private View mOldFocus;
	private ImageView watch_record, aoshu1, aoshu2, aoshu3, aoshu4, aoshu5,
			aoshu6, vipImage, index_bg;
	private RelativeLayout main_lay;
	private ImageView userInfo;
	private MainUpView mainUpView1;

	protected OutDialog outDialog;
	private UpdateManager upManager;

	private DisplayVideoView videoView;
	/**
	 * Written by the background thread in typography() and read on the UI thread when MyHandler
	 * gets code 1; finish() clears and nulls it.
	 */
	private List<Typography> typographyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.gl_main_layout);

		outDialog = new OutDialog();
		// The handler must exist before findById, because switchNoDrawBridgeVersion, called from
		// findById, posts a delayed task on it; findById must in turn run before setListener,
		// which dereferences the views.
		handler = new MyHandler(this);
		findById();
		setListener(this);
		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so returning from another screen repeats the
		// update check.
		if (upManager != null)
			upManager.checkUpdate(progressDialog);
		if (videoView != null)
			videoView.onActivityResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView != null)
			videoView.onActivityPaused();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
		if (videoView != null)
			videoView.onActivityDestory();
	}

	/**
	 * 数据加载
	 */
	private void initData() {
		upManager = new UpdateManager(this, true);// 升级接口
		progressDialog.showDialog(this, getString(R.string.loading));

		typographyList = new ArrayList<>();

		// The request runs off the UI thread: this activity's run() calls typography(), which
		// reports back through handler.
		new Thread(this).start();
		/*
		 * 开启计时器
		 */
		startTimer();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.confirm:
			outDialog.destroy();
			System.exit(0);
			break;
		case R.id.cancel:
			outDialog.destroy();
			break;

		case R.id.collection:
			// Only a positive id counts as logged in here; otherwise the login screen opens with
			// updateActivity set to 2.
			if (Helper.getUserId() > 0) {
				intent = new Intent(this, CourseCollectionActivity.class);
				PhoneUtils.startActivity(this, intent);
			} else {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("updateActivity", 2);
				PhoneUtils.startActivity(this, intent);
			}
			break;
		case R.id.vip:
			intent = new Intent(this, VIPOrderActivity.class);
			PhoneUtils.startActivity(this, intent);
			break;
		case R.id.userInfo:
			// Only a negative id sends the user to login, so an id of exactly 0 opens
			// UserInfoActivity here, while the collection case above treats 0 as logged out.
			if (Helper.getUserId() < 0) {
				intent = new Intent(this, LoginActivity.class);
			} else {
				intent = new Intent(this, UserInfoActivity.class);
			}
			PhoneUtils.startActivity(this, intent);
			break;
		case R.id.watch_record:
			if (Helper.getUserId() < 0) {
				intent = new Intent(this, LoginActivity.class);
			} else {
				intent = new Intent(this, WatchRecordActivity.class);
			}
			PhoneUtils.startActivity(this, intent);
			break;
		case R.id.ao_shu5:
			// Each grade tile passes its tile number plus row 0 of the matching ConfigInfo table,
			// with column 0 as courseId and column 1 as title; the other five tiles follow the
			// same pattern.
			intent = new Intent(this, CourseLookActivity.class);
			intent.putExtra("number", 5);
			intent.putExtra("courseId", ConfigInfo.aoshu_5[0][0]);
			intent.putExtra("title", ConfigInfo.aoshu_5[0][1]);
			PhoneUtils.startActivity(this, intent);
			break;
		case R.id.ao_shu6:
			intent = new Intent(this, CourseLookActivity.class);
			intent.putExtra("number", 6);
			intent.putExtra("courseId", ConfigInfo.aoshu_6[0][0]);
			intent.putExtra("title", ConfigInfo.aoshu_6[0][1]);
			PhoneUtils.startActivity(this, intent);
			break;
		case R.id.ao_shu1:
			intent = new Intent(this, CourseLookActivity.class);
			intent.putExtra("number", 1);
			intent.putExtra("courseId", ConfigInfo.aoshu_1[0][0]);
			intent.putExtra("title", ConfigInfo.aoshu_1[0][1]);
			PhoneUtils.startActivity(this, intent);
			break;
		case R.id.ao_shu2:
			intent = new Intent(this, CourseLookActivity.class);
			intent.putExtra("number", 2);
			intent.putExtra("courseId", ConfigInfo.aoshu_2[0][0]);
			intent.putExtra("title", ConfigInfo.aoshu_2[0][1]);
			PhoneUtils.startActivity(this, intent);
			break;
		case R.id.ao_shu3:
			intent = new Intent(this, CourseLookActivity.class);
			intent.putExtra("number", 3);
			intent.putExtra("courseId", ConfigInfo.aoshu_3[0][0]);
			intent.putExtra("title", ConfigInfo.aoshu_3[0][1]);
			PhoneUtils.startActivity(this, intent);
			break;
		case R.id.ao_shu4:
			intent = new Intent(this, CourseLookActivity.class);
			intent.putExtra("number", 4);
			intent.putExtra("courseId", ConfigInfo.aoshu_4[0][0]);
			intent.putExtra("title", ConfigInfo.aoshu_4[0][1]);
			PhoneUtils.startActivity(this, intent);
			break;

		default:
			break;
		}

	}

	@Override
	protected void findById() {
		super.findById();
		videoView = findViewById(R.id.recommend_video);
		vipImage = findViewById(R.id.vip);
		watch_record = findViewById(R.id.watch_record);
		index_bg = findViewById(R.id.index_bg);
		userInfo = findViewById(R.id.userInfo);
		aoshu1 = findViewById(R.id.ao_shu1);
		aoshu2 = findViewById(R.id.ao_shu2);
		aoshu3 = findViewById(R.id.ao_shu3);
		aoshu4 = findViewById(R.id.ao_shu4);
		aoshu5 = findViewById(R.id.ao_shu5);
		aoshu6 = findViewById(R.id.ao_shu6);
		mainUpView1 = findViewById(R.id.mainUpView1);
		main_lay = findViewById(R.id.main_lay);
		// Called after all views are found, because its delayed task uses userInfo and
		// mainUpView1.
		switchNoDrawBridgeVersion();
		readBitMap();
	}

	/**
	 * 获取Bitmap
	 */
	private void readBitMap() {
		vipImage.setImageBitmap(PhoneUtils.readBitMap(this, R.drawable.ico_vip));
		watch_record.setImageBitmap(PhoneUtils.readBitMap(this,
				R.drawable.ico_history));
		index_bg.setImageBitmap(PhoneUtils
				.readBitMap(this, R.drawable.index_bg));
		userInfo.setImageBitmap(PhoneUtils.readBitMap(this,
				R.drawable.ico_profile));
		aoshu1.setImageBitmap(PhoneUtils.readBitMap(this,
				R.drawable.ico_grade01));
		aoshu2.setImageBitmap(PhoneUtils.readBitMap(this,
				R.drawable.ico_grade02));
		aoshu3.setImageBitmap(PhoneUtils.readBitMap(this,
				R.drawable.ico_grade03));
		aoshu4.setImageBitmap(PhoneUtils.readBitMap(this,
				R.drawable.ico_grade04));
		aoshu5.setImageBitmap(PhoneUtils.readBitMap(this,
				R.drawable.ico_grade05));
		aoshu6.setImageBitmap(PhoneUtils.readBitMap(this,
				R.drawable.ico_grade06));
		videoView.setImageSource(R.drawable.ico_video);
	}

	/**
	 * 为控件添加监听
	 * 
	 */
	private void setListener(View.OnClickListener listener) {
		// Full-screen requests from the embedded player open IJKPlayerActivity with the item being
		// played.
		videoView
				.setCallback(new DisplayVideoView.OnFullscreenCallback() {
					@Override
					public void onFullscreenRequest(
							PlayableObject playableObject) {
						Intent intent = new Intent(MainActivity.this,
								IJKPlayerActivity.class);
						intent.putExtra("EXTRA_PLAY_OBJECT",
								playableObject);
						// 2 = fullscreen mode
						intent.putExtra("EXTRA_SCREEN_MODE", 2);
						startActivity(intent);
					}
				});
		// Passing null, as finish() does, removes these click listeners, although the video
		// callback and focus listeners are still set again.
		vipImage.setOnClickListener(listener);
		userInfo.setOnClickListener(listener);
		aoshu1.setOnClickListener(listener);
		aoshu2.setOnClickListener(listener);
		aoshu3.setOnClickListener(listener);
		aoshu4.setOnClickListener(listener);
		aoshu5.setOnClickListener(listener);
		aoshu6.setOnClickListener(listener);

		watch_record.setOnClickListener(listener);

		// Explicit focus routes override the default focus search, so these D-pad moves land on
		// the video view.
		vipImage.setNextFocusRightId(R.id.recommend_video);
		userInfo.setNextFocusRightId(R.id.recommend_video);
		aoshu5.setNextFocusLeftId(R.id.recommend_video);

		aoshu1.setNextFocusUpId(R.id.recommend_video);
		aoshu2.setNextFocusUpId(R.id.recommend_video);

		aoshu2.setOnFocusChangeListener(focusChangeListener);
		aoshu1.setOnFocusChangeListener(focusChangeListener);

		vipImage.setOnFocusChangeListener(focusChangeListener);
		userInfo.setOnFocusChangeListener(focusChangeListener);
		aoshu3.setOnFocusChangeListener(focusChangeListener);
		aoshu4.setOnFocusChangeListener(focusChangeListener);
		aoshu5.setOnFocusChangeListener(focusChangeListener);
		aoshu6.setOnFocusChangeListener(focusChangeListener);
		watch_record.setOnFocusChangeListener(focusChangeListener);
		// A single tree-wide listener drives the highlight for every focus change, including moves
		// onto the video view, which has no per-view focus listener.
		main_lay.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
	}

	private void startTimer() {
		if (timer == null) {
			timer = new Timer();
			// The first tick comes after 5 seconds, then one every 5 seconds, on the Timer's own
			// thread.
			timer.schedule(task, 5000, 5000);
		}
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void finish() {
		stopTimer();
		setListener(null);
		// Drops queued result and cache messages so MyHandler does not act on a finishing
		// activity.
		handler.removeCallbacksAndMessages(null);
		if (typographyList != null) {
			typographyList.clear();
			typographyList = null;
		}
		if (outDialog != null)
			outDialog.destroy();
		super.finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret;
		// Only the first back key-down, with no auto-repeat, opens the exit dialog; key-up events
		// and held repeats go to the default dispatch.
		if (event.getAction() != KeyEvent.ACTION_UP
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			outDialog.showCuatomDialog(this, MainActivity.this, metric);
			// The cache is cleared, and the recommendation request starts again on a new thread
			// while the dialog shows.
			DataCleanManager.clearAllCache(this);
			new Thread(MainActivity.this).start();
			// Returning false without calling super keeps the back press from finishing the
			// activity; the dialog's confirm button exits instead.
			ret = false;
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (hasFocus) {
				// Raising the focused tile in z-order lets its enlarged highlight draw over
				// neighbouring tiles.
				view.bringToFront();
			}
		}
	};
	/**
	 * 无边框移动
	 */
	private void switchNoDrawBridgeVersion() {
		mainUpView1.setUpRectResource(R.drawable.item_shadow_v);
		// The 500 ms delay lets the initial layout pass run before focus is forced onto userInfo.
		// The highlight is then sized from the x160 and x144 dimensions and placed on that view at
		// scale 1.0.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				userInfo.requestFocus();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						(int) getDimension(R.dimen.x160),
						(int) getDimension(R.dimen.x144));
				mainUpView1.setLayoutParams(params);
				mainUpView1.setFocusView(userInfo, 1.0f);
				userInfo.bringToFront();
			}
		}, 500);
	}

	@Override
	public void onGlobalFocusChanged(View oldFocus, View newFocus) {
		if (newFocus != null) {
			newFocus.bringToFront();
		}
		// The first change, when mOldFocus is null, scales the highlight to 1.2 with no previous
		// view. Every later change uses scale 1.0 and moves the highlight from the old view to the
		// new one.
		float scale = 1.2f;
		try {
			if (mOldFocus != null) {
				scale = 1.0f;
				mainUpView1.setUpRectResource(R.drawable.item_shadow_v);
				mainUpView1.setFocusView(newFocus, mOldFocus, scale);
				mOldFocus = newFocus;
			} else {
				mainUpView1.setFocusView(newFocus, scale);
				mOldFocus = newFocus;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts timer ticks. At 5 seconds per tick, it first exceeds 10000 on tick 10001, about 50005
	 * seconds after start, and from then on each tick also sends code 9.
	 */
	private int timeIndex = 0;

	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			timeIndex++;
			// Message 10 goes to mHandler rather than handler; MyHandler has no case for 10.
			mHandler.sendEmptyMessage(10);
			if (timeIndex > 10000) {
				handler.sendEmptyMessage(9);
			}
		}
	};

	private void typography() {
		try {
			// TreeMap keeps the form fields in key order: companyid, nums, page.
			Map<String, String> map = new TreeMap<String, String>();
			map.put("companyid", "10");
			map.put("page", "1");
			map.put("nums", "10");
			String response = SendHttpPostUtil.postBody(
					"http://service.example/index.php/Api2/Index/Typography", map);
			// what holds the server code and obj its msg text. A non-200 code therefore reaches
			// MyHandler's default branch and shows as a toast, unless it equals one of the handled
			// values.
			Message msg = handler.obtainMessage();
			JSONObject object = new JSONObject(response);
			int code = object.getInt("code");
			msg.what = code;
			msg.obj = object.getString("msg");
			// For code 200 the server code is replaced: 1 when the parsed list has entries, -1
			// when it is null or empty.
			if (code == 200) {
				typographyList = Typography.getListCourse(response,
						typographyList);
				if (typographyList == null || typographyList.size() == 0) {
					msg.what = -1;
				} else {
					msg.what = 1;
				}
			}
			handler.sendMessage(msg);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = -3;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = -2;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = -3;
			handler.sendMessage(msg);
		}
		// Reached after success and after every caught failure, so the loading dialog opened in
		// initData is destroyed either way.
		progressDialog.destroy();
	}

	@Override
	public void run() {
		typography();
	}

	/**
	 * Static, with a weak reference, so queued messages do not hold the activity; if it has been
	 * collected, messages are dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<MainActivity> mActivity;

		MyHandler(MainActivity activity) {
			mActivity = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MainActivity activity = mActivity.get();
			if (activity == null)
				return;
			switch (msg.what) {
			case -1:
				activity.showToast(activity.getString(R.string.no_data));
				break;
			case -2:
				activity.showToast(activity.getString(R.string.data_exception));
				break;
			case -3:
				activity.showToast(activity.getString(R.string.network_anomaly));
				break;
			case 1:
				if (activity.typographyList != null
						&& activity.typographyList.size() > 0) {
					// Only the first recommended item is played.
					Typography typography = activity.typographyList.get(0);
					activity.videoView.setVideoSource(typography.fileurl);
				}
				break;
			case 9:
				// Code 9 comes from the timer once its tick count exceeds 10000.
				DataCleanManager.clearAllCache(activity);
				break;
			default:
				activity.showToast("" + msg.obj);
				break;
			}
		}
	}

}
