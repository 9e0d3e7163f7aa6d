/*
 * Drives MainActivity under Robolectric against a local HTTP server that every plain-http request
 * reaches through the JVM proxy settings. Each test fills the shared answers map and launches a
 * fresh activity with start(), which waits for the loading dialog to close. It then checks views,
 * toasts, dialogs and started intents, and await pumps the main looper while worker threads
 * finish. The map is cleared before each test, so any request without an answer gets a 404.
 */
package com.welsanor.view.gelingtv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.ocwvar.playerlibrary.ijk.Video.PlayableObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The key the handler builds for the list request: the last path part "Typography", then "?",
	 * then the posted form body.
	 */
	static final String LOAD = "Typography?companyid=10&nums=10&page=1";
	/** Answers by the path's last part and the form; none is a 404. */
	static final Map<String, String> answers = new HashMap<>();

	@BeforeClass
	public static void serve() throws Exception {
		// Port 0 lets the system pick a free port, which proxyTo reads back.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The key is the path's last segment, then "?", then the raw body. For example, a POST
			// to /index.php/Api2/Index/Version with an empty body looks up "Version?".
			byte[] body = answers.getOrDefault(new File(exchange.getRequestURI().getPath()).getName() + "?"
					+ new String(exchange.getRequestBody().readAllBytes()), "").getBytes();
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		proxyTo(server);
	}

	public static void proxyTo(HttpServer server) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@Before
	public void reset() {
		answers.clear();
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 400 rounds of 25 ms, about 10 s in all; each round idles the main looper so
		// toasts and dialogs posted by worker threads can run.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	public static MainActivity start() throws InterruptedException {
		// Counting dialogs first picks out the one shown during setup as the loading dialog; setup
		// must show at least one.
		int shown = ShadowDialog.getShownDialogs().size();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog loading = ShadowDialog.getShownDialogs().get(shown);
		await(() -> !loading.isShowing());
		return activity;
	}

	/**
	 * The first six are the course tiles in grade order, indexed against aoshu_1 to aoshu_6 in
	 * eachTileOpensItsScreenSignedInOrNot.
	 */
	static final int[] TILES = { R.id.ao_shu1, R.id.ao_shu2, R.id.ao_shu3, R.id.ao_shu4, R.id.ao_shu5, R.id.ao_shu6,
			R.id.index_bg, R.id.vip, R.id.userInfo, R.id.watch_record, R.id.collection };

	@Test
	public void homeScreenShowsEveryTileAndFramesTheFocusedOne() throws Exception {
		MainActivity activity = start();
		for (int id : TILES)
			assertNotNull(((ImageView) activity.findViewById(id)).getDrawable());
		assertNotNull(activity.findViewById(R.id.recommend_video).getBackground());
		View tile = activity.findViewById(R.id.userInfo);
		// Lets delayed main-thread work run before focus moves.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		View frame = activity.findViewById(R.id.mainUpView1);
		ViewGroup lay = activity.findViewById(R.id.main_lay);
		// Walks down from the user-info tile and stops before watch_record. Each focused tile must
		// have the frame at its left, top and width, and must be main_lay's last child, drawn
		// above its siblings.
		for (; tile.getId() != R.id.watch_record; tile = tile.focusSearch(View.FOCUS_DOWN)) {
			tile.requestFocus();
			assertTrue(tile.isFocused());
			assertEquals(tile.getLeft() + "," + tile.getTop() + "," + tile.getWidth(),
					(int) frame.getX() + "," + (int) frame.getY() + "," + frame.getLayoutParams().width);
			assertSame(tile, lay.getChildAt(lay.getChildCount() - 1));
		}
	}

	@Test
	public void recommendedVideoLoadsAndOpensFullscreenOrAToastSaysWhyNot() throws Exception {
		// org.json accepts single-quoted strings, so these bodies parse; the first fileurl, v1, is
		// expected as the video path.
		answers.put(LOAD, "{'code':200,'msg':'ok','data':[{'fileurl':'v1'},{'fileurl':'v2'}]}");
		MainActivity activity = start();
		VideoView video = activity.findViewById(R.id.recommend_video);
		assertEquals("v1", shadowOf(video).getVideoPath());
		video.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.ocwvar.playUI.IJKPlayerActivity", intent.getComponent().getClassName());
		assertEquals("v1", ((PlayableObject) intent.getSerializableExtra("EXTRA_PLAY_OBJECT")).url);
		assertEquals(2, intent.getIntExtra("EXTRA_SCREEN_MODE", 0));
		// Pairs of reply and expected toast: empty data gives no_data, code 500 shows the server's
		// msg, non-JSON gives data_exception, and an empty answer, served as a 404, gives
		// network_anomaly.
		String[] outcomes = { "{'code':200,'msg':'ok','data':[]}", activity.getString(R.string.no_data),
				"{'code':500,'msg':'Busy'}", "Busy", "<html>", activity.getString(R.string.data_exception),
				"", activity.getString(R.string.network_anomaly) };
		for (int i = 0; i < outcomes.length; i += 2) {
			answers.put(LOAD, outcomes[i]);
			// Each round launches a new activity, which loads again with the new answer.
			start();
			assertEquals(outcomes[i + 1], ShadowToast.getTextOfLatestToast());
		}
	}

	static Intent click(MainActivity activity, int id, Class<?> screen) {
		activity.findViewById(id).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void eachTileOpensItsScreenSignedInOrNot() throws Exception {
		MainActivity activity = start();
		click(activity, R.id.vip, VIPOrderActivity.class);
		click(activity, R.id.userInfo, LoginActivity.class);
		click(activity, R.id.watch_record, LoginActivity.class);
		// While signed out, the collection tile's login intent carries updateActivity 2.
		assertEquals(2, click(activity, R.id.collection, LoginActivity.class).getIntExtra("updateActivity", 0));
		for (int i = 0; i < 6; i++) {
			Intent intent = click(activity, TILES[i], CourseLookActivity.class);
			// For i = 0 the expected string is "1" + "101" + "Olympiad Math, Grade 1".
			String[] row = ((String[][]) config.ConfigInfo.class.getField("aoshu_" + (i + 1)).get(null))[0];
			assertEquals(i + 1 + row[0] + row[1],
					intent.getIntExtra("number", 0) + intent.getStringExtra("courseId") + intent.getStringExtra("title"));
		}
		// With id 7 or 0 stored, user info and watch record open directly, but collection needs an
		// id above 0; the signed-out case above used the default -1.
		for (int userId : new int[] { 7, 0 }) {
			activity.getSharedPreferences("user", 0).edit().putInt("userId", userId).commit();
			click(activity, R.id.userInfo, UserInfoActivity.class);
			click(activity, R.id.watch_record, WatchRecordActivity.class);
			click(activity, R.id.collection, userId > 0 ? CourseCollectionActivity.class : LoginActivity.class);
		}
	}

	@Test
	public void backShowsTheExitDialogClearsTheCacheAndReloads() throws Exception {
		MainActivity activity = start();
		// Set before Back, so the reload that Back triggers ends in a "Busy" toast.
		answers.put(LOAD, "{'code':500,'msg':'Busy'}");
		// A nested file checks that clearing recurses into subfolders.
		new File(activity.getCacheDir(), "sub").mkdir();
		new File(activity.getCacheDir(), "sub/a").createNewFile();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Clearing must be finished by the time dispatchKeyEvent returns.
		assertEquals(0, activity.getCacheDir().list().length);
		await(() -> "Busy".equals(ShadowToast.getTextOfLatestToast()));
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aNewerVersionIsOfferedAndInstalledOnResume() throws Exception {
		// Code 2 must exceed the installed versionCode for the offer to appear; the download host
		// s still goes through the proxy.
		answers.put("Version?", "{'code':200,'data':{'versionCode':2,'versionName':'1.1','url':'http://s/a'}}");
		// The download is a GET with no body, so its key is "a?".
		answers.put("a?", "package");
		MainActivity activity = start();
		String offer = activity.getString(R.string.new_version, "1.1");
		await(() -> offer.equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", intent.getType());
		// The name comes from the intent's data URI, which UpdateManager points at update.apk in
		// the external cache.
		File file = new File(activity.getExternalCacheDir(), intent.getData().getLastPathSegment());
		assertEquals("package", new String(Files.readAllBytes(file.toPath())));
		// With the code lowered to 1, no offer may appear; after 500 ms and an idle, the latest
		// dialog's message must differ.
		answers.put("Version?", answers.get("Version?").replace(":2", ":1"));
		start();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(offer, shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}
}
