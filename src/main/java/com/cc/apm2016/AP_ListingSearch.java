/*
 * Holds one row for AP_ListingSearchAdapater: the title it shows, a link, a sort value and an
 * origin, where origin 99 marks a heading row. sort and origin start as null; link and title start
 * empty.
 */
package com.cc.apm2016;

public class AP_ListingSearch {
	private Integer sort = null;
	private String link = "";
	private String title = "";
	private Integer origin = null;

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public Integer getSort() {
		return this.sort;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLink() {
		return this.link;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setOrigin(Integer origin) {
		this.origin = origin;
	}

	public Integer getOrigin() {
		return this.origin;
	}
}
