/*
 * A mutable holder for one row's title, which starts as an empty string.
 */
package com.cc.apm2016;

public class briefcaseSearch {
	private String title = "";

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}
}
