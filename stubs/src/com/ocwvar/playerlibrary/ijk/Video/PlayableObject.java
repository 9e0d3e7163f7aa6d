/* Stand-in for the player library's playable item (no registry serves it): an address. */
package com.ocwvar.playerlibrary.ijk.Video;

import java.io.Serializable;

public class PlayableObject implements Serializable {
	public final String url;

	public PlayableObject(String url) {
		this.url = url;
	}
}
