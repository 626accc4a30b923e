package com.eltezo.xutosepontapes.youtube;

import java.io.Serializable;
import java.util.List;

/**
 * The videos of one YouTube user, handed back by GetYouTubeUserVideosTask in a Bundle.
 */
public class Library implements Serializable {

	private static final long serialVersionUID = 1L;
	private String user;
	private List<Video> videos;

	public Library(String user, List<Video> videos) {
		this.user = user;
		this.videos = videos;
	}

	public List<Video> getVideos() {
		return videos;
	}
}
