/*
 * Holds one row of the chat contact list: display name, company, position text, image names,
 * contact id and logged flag. ChatListing fills it either as a letter heading, with contactID -1
 * and empty company, or as a contact whose company field carries the chat address.
 */
package com.cc.apm2016;

public class ChatListingSearch {
	private String name = "";
	private String company = "";
	private String position = "";
	/**
	 * Null until set; ChatListing's click handler unboxes it, so every row placed in the list must
	 * set it.
	 */
	private Integer contactID = null;
	private Integer logged = null;
	private String image = "";
	private String chatImage = "";

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCompany() {
		return this.company;
	}

	public void setContactID(Integer contactID) {
		this.contactID = contactID;
	}

	public Integer getContactID() {
		return this.contactID;
	}

	public void setLogged(Integer logged) {
		this.logged = logged;
	}

	public Integer getLogged() {
		return this.logged;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPosition() {
		return this.position;
	}
	
	public void setChatImage(String chatImage) {
		this.chatImage = chatImage;
	}

	public String getChatImage() {
		return this.chatImage;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return this.image;
	}
}
