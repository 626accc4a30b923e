package com.eltezo.xutosepontapes.youtube;

import java.io.Serializable;

/**
 * One video of a YouTube user; Serializable because a Library of them travels in a Bundle.
 */
public class Video implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String url;
	private String thumbUrl;

	public Video(String title, String url, String thumbUrl) {
		this.title = title;
		this.url = url;
		this.thumbUrl = thumbUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}
}
