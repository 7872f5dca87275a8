/*
 * A mutable bean for one row of the menu lists; MySpeakerAdapter reads its name, company,
 * position, image and agendaID. The strings start empty and the Integer ids start as null, so any
 * reader must null-check an id before unboxing it, as the adapter does for agendaID.
 */
package com.cc.apm2016;

public class SpeakerListingSearch {
	private String name = "";
	private String company = "";
	private String position = "";
	/**
	 * Holds either a stored image path or the literal "off". MySpeakerAdapter hides the photo when
	 * the value is "off" or empty.
	 */
	private String image = "";
	private String PDF = "";
	private Integer contactID = null;
	/**
	 * type has a setter but no getter.
	 */
	private Integer type = null;
	private Integer menuID = null;
	/**
	 * null means no agenda; MySpeakerAdapter shows its mark only when the value is 1.
	 */
	private Integer agendaID = null;
	private Integer userID = null;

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

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPosition() {
		return this.position;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return this.image;
	}

	public void setPDF(String PDF) {
		this.PDF = PDF;
	}

	public String getPDF() {
		return this.PDF;
	}

	public void setContactID(Integer contactID) {
		this.contactID = contactID;
	}

	public Integer getContactID() {
		return this.contactID;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setMenuID(Integer menuID) {
		this.menuID = menuID;
	}

	public Integer getMenuID() {
		return this.menuID;
	}

	public void setAgendaID(Integer agendaID) {
		this.agendaID = agendaID;
	}

	public Integer getAgendaID() {
		return this.agendaID;
	}

	public void setUserID(Integer userID) {
		this.userID = userID;
	}

	public Integer getUserID() {
		return this.userID;
	}
}
