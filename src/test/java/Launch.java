/*
 * Starts the local service and routes HTTP through it, then launches MainActivity. It prints the
 * recommended video's path, or the latest toast if no path was set, and shuts everything down.
 */
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;
import com.welsanor.view.gelingtv.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app's start (README), not a test. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		HttpServer server = StandInService.start();
		MainActivityTest.proxyTo(server);
		MainActivity activity = MainActivityTest.start();
		String url = shadowOf((VideoView) activity.findViewById(R.id.recommend_video)).getVideoPath();
		System.out.println(url != null ? "Recommended video: " + url : "Toast: " + ShadowToast.getTextOfLatestToast());
		activity.finish();
		server.stop(0);
	}
}
