/*
 * A mutable holder for one list row: a title, which callers may split over two lines with a
 * newline, and an image value. Both start as empty strings.
 */
package com.cc.apm2016;

public class listSearch {
	private String title = "";
	private String image = "";

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return this.image;
	}
}
