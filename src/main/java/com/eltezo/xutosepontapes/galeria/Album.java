/*
 * Serializable holder for one gallery album: a gallery string, id, title, description, two path
 * strings, a thumbnail string and a list of Photo objects. The constructor sets every field at
 * once, and each one can later be read or replaced through its getter and setter pair.
 */
package com.eltezo.xutosepontapes.galeria;

import java.io.Serializable;
import java.util.ArrayList;

public class Album implements Serializable{
	
	/**
	 * Fixed at 1, so instances serialized earlier still deserialize; changing it makes them fail
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String galeria;
	private String id;
	private String title;
	private String description;
	private String lgPath;
	private String tnPath;	
	private String thumbnail;	
	
	/**
	 * The list is stored and handed back as the same reference, so changes through getImagens or
	 * the caller's list show in the album. Serializing an album with a non-empty list requires
	 * each Photo to be Serializable.
	 */
	private ArrayList<Photo> imagens;
	
	public Album(String galeria, String id, String title, String description, String lgPath, String tnPath, String thumbnail, ArrayList<Photo> imagens) {
		this.galeria = galeria;
		this.id = id;
		this.title = title;
		this.description = description;
		this.lgPath = lgPath;
		this.tnPath = tnPath;		
		this.thumbnail = thumbnail;
		this.imagens = imagens;
	}
	
	public String getGaleria() {
		return galeria;
	}
	public void setGaleria(String galeria) {
		this.galeria = galeria;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getLgPath() {
		return lgPath;
	}
	public void setLgPath(String lgPath) {
		this.lgPath = lgPath;
	}
	public String getTnPath() {
		return tnPath;
	}
	public void setTnPath(String tnPath) {
		this.tnPath = tnPath;
	}
	
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public ArrayList<Photo> getImagens() {
		return imagens;
	}
	public void setImagens(ArrayList<Photo> imagens) {
		this.imagens = imagens;
	}
	
}
