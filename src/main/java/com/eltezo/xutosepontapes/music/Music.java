/*
 * Serializable pair of a track name and a URL string, set by the constructor and replaceable
 * through setters.
 */
package com.eltezo.xutosepontapes.music;

import java.io.Serializable;

public class Music implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String name;
	private String musicURl;
	
	public Music(String name, String musicURl) {
		this.name = name;
		this.musicURl = musicURl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMusicURl() {
		return musicURl;
	}
	public void setMusicURl(String musicURl) {
		this.musicURl = musicURl;
	}
	
}
