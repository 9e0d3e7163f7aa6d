/* Stand-in for the player library's inline video view (no registry serves it), on VideoView. */
package com.ocwvar.playerlibrary.ijk.Video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class DisplayVideoView extends VideoView implements View.OnClickListener,
		MediaPlayer.OnPreparedListener {
	public interface OnFullscreenCallback {
		void onFullscreenRequest(PlayableObject playableObject);
	}

	private OnFullscreenCallback callback;
	private String url;

	public DisplayVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
		setOnPreparedListener(this);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		setBackground(null);
	}

	@Override
	public void onClick(View v) {
		if (url != null && callback != null)
			callback.onFullscreenRequest(new PlayableObject(url));
	}

	public void setImageSource(int resId) {
		setBackgroundResource(resId);
	}

	public void setVideoSource(String url) {
		this.url = url;
		setVideoPath(url);
		start();
	}

	public void setCallback(OnFullscreenCallback callback) {
		this.callback = callback;
	}

	public void onActivityResume() {
		start();
	}

	public void onActivityPaused() {
		pause();
	}

	public void onActivityDestory() {
		stopPlayback();
	}
}
