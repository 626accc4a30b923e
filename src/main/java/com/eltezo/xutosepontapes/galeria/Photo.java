package com.eltezo.xutosepontapes.galeria;

import java.io.Serializable;

/**
 * One image of a gallery album; Serializable because an Album travels in an Intent with its photos.
 */
public class Photo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String src;
	private String file;
	private String tn;
	private String caption;

	public Photo(String id, String src, String file, String tn, String caption) {
		this.id = id;
		this.src = src;
		this.file = file;
		this.tn = tn;
		this.caption = caption;
	}

	public String getId() {
		return id;
	}

	public String getSrc() {
		return src;
	}

	public String getFile() {
		return file;
	}

	public String getTn() {
		return tn;
	}

	public String getCaption() {
		return caption;
	}
}
