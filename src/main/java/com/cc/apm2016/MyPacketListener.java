/*
 * Every incoming message that has a body is written as a row to two tables, history and offline
 * messages, and then a notification is raised. Smack calls processPacket once for each packet that
 * reaches this listener. Each call opens and closes its own database helper, so nothing is kept
 * between packets.
 */
package com.cc.apm2016;

import android.content.Context;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;

/**
 * Stores an incoming chat message in the history and the offline messages, dated by its delay
 * stamp when the server kept it, and raises the chat notification.
 */
public class MyPacketListener implements PacketListener {
	private Context context;

	public MyPacketListener(Context context) {
		this.context = context;
	}

	public void processPacket(Packet packet) {
		// The cast requires that the listener be registered for Message packets only; any other
		// packet type throws a ClassCastException here.
		Message m = (Message) packet;
		// A message without a body is skipped completely: nothing is stored and no notification is
		// raised.
		if (m.getBody() != null) {
			// The resource part is removed from the sender's address, so "a@host/phone" becomes
			// "a@host". Every device of one user therefore maps to the same conversation key.
			String fromName = StringUtils.parseBareAddress(m.getFrom());
			Format formatter = new SimpleDateFormat("dd MMM yyyy HH:mm");
			String s = formatter.format(Calendar.getInstance().getTime());
			if (packet.getExtension("x", "jabber:x:delay") instanceof DelayInformation)
				s = formatter.format(((DelayInformation) packet.getExtension("x", "jabber:x:delay")).getStamp());
			DataBaseHelperChecklist db = new DataBaseHelperChecklist(context, context.getString(R.string.dataPath));
			db.openDataBase();
			// "notYou" marks the row as received rather than sent. The same date, body and sender
			// go into both tables.
			db.insertHistory(s, m.getBody(), fromName, "notYou");
			db.insertOfflineMessages(s, m.getBody(), fromName, "notYou");
			db.close();
			CommonUtilities.CreateNotificacion(context);
		}
	}
}
