package com.eltezo.xutosepontapes.fanwall;

import java.util.ArrayList;

/**
 * One fan wall post: its text, picture and comments, with the comments' authors by the same index.
 */
public class FansWall {

	private ArrayList<String> messages;
	private ArrayList<String> ids;
	private String id;
	private String title;
	private String imageURL;

	public FansWall(ArrayList<String> messages, ArrayList<String> ids, String id, String title, String imageURL) {
		this.messages = messages;
		this.ids = ids;
		this.id = id;
		this.title = title;
		this.imageURL = imageURL;
	}

	public ArrayList<String> getMessages() {
		return messages;
	}

	public ArrayList<String> getIds() {
		return ids;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImageURL() {
		return imageURL;
	}
}
