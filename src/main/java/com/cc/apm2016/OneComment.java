/*
 * A plain holder whose public fields are set by the constructor and read directly, as the chat
 * list's items are.
 */
package com.cc.apm2016;

/**
 * One chat bubble: left is true for a message sent from this device; ID is the history row's id.
 */
public class OneComment {
	public boolean left;
	public String comment;
	public String date;
	public int ID;

	public OneComment(boolean left, String comment, String date, int ID) {
		this.left = left;
		this.comment = comment;
		this.date = date;
		this.ID = ID;
	}
}
