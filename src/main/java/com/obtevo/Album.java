/*
 * Holds an album's title, URI and photo list as a Serializable value whose identity is the URI
 * alone: equals compares albumUri through StringUtils.equals and hashCode uses the URI's hash, so
 * albums with different titles or photos but one URI are equal.
 */
package com.obtevo;

import java.io.Serializable;
import java.util.ArrayList;

public class Album implements Serializable {
	
	private static final long serialVersionUID = 5702699517846159671L;
	private String title;
	private String albumUri;
	/**
	 * Raw ArrayList; this class does not fix the element type.
	 */
	private ArrayList photos;

	public Album(String title, String albumUri, ArrayList photos) {
		this.title = title;
		this.albumUri = albumUri;
		this.photos = photos;
	}

	

	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof Album) {

			return StringUtils.equals(this.albumUri, ((Album) o).getAlbumUri());
		}

		return false;
	}
	
	public String getAlbumUri() {
		return albumUri;
	}
	
	public ArrayList getPhotos() {
		return photos;
	}
	
	public String getTitle() {
		return title;
	}

	@Override
	public int hashCode() {
		if (albumUri != null) {

			return albumUri.hashCode();
		}

		return 0;
	}

	public void setAlbumUri(String albumUri) {
		this.albumUri = albumUri;
	}
	
	public void setPhotos(ArrayList photos) {
		this.photos = photos;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	
}
