/* Stand-in for the player library's fullscreen player (no registry serves it), on VideoView. */
package com.ocwvar.playUI;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.VideoView;

import com.ocwvar.playerlibrary.ijk.Video.PlayableObject;

public class IJKPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getIntExtra("EXTRA_SCREEN_MODE", 0) == 2)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setVideoPath(((PlayableObject) getIntent().getSerializableExtra("EXTRA_PLAY_OBJECT")).url);
		videoView.start();
	}
}
