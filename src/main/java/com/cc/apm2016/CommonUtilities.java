/*
 * Keeps one static XMPP chat session, built with Smack and shared by the whole app, plus the
 * notification raised for incoming messages. setConnection replaces any earlier session, logs in,
 * and adds a listener. That listener stores every chat message that has a body in both the history
 * and offline-message tables, then calls CreateNotificacion. ChatListing opens the session through
 * setConnection and closes it by disconnecting and nulling connection directly.
 */
package com.cc.apm2016;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.jivesoftware.smack.AndroidConnectionConfiguration;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;

/**
 * Helper class providing methods and constants common to other classes in the
 * app.
 */
public final class CommonUtilities {

	/**
	 * Google API project id registered to use GCM.
	 */
	static final String SENDER_ID = "YOUR_SENDER_ID";

	/**
	 * Shared session: null until setConnection runs, and null again after ChatListing's removal
	 * task clears it.
	 */
	static Connection connection = null;
	static MyPacketListener listener = null;
	static AndroidConnectionConfiguration cc = null;

	/**
	 * Connects on port 5222 to the host in R.string.chatHost, on the caller's thread. If connect
	 * or login throws an XMPPException, it is only printed: connection keeps the new unconnected
	 * object and no listener is added.
	 */
	public static void setConnection(final Context context, String userID) {
		try{
		cc = new AndroidConnectionConfiguration(context.getString(R.string.chatHost), 5222);
		cc.setDebuggerEnabled(true);
		if (connection != null)
			connection.disconnect(); // the previous session stops receiving
		connection = new XMPPConnection(cc); // define connection
		connection.connect(); // connect now not later
		connection.login(userID, "CHAT_PASSWORD"); // login the session
		
		// Only messages of type chat reach the listener.
		PacketFilter filter = new MessageTypeFilter(Message.Type.chat);
		
		connection.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) {
				Message m=(Message) packet;
				// Packets without a body are ignored, so they are neither stored nor notified.
				if(m.getBody() != null){
					String fromName = StringUtils.parseBareAddress(m.getFrom());
					String body=m.getBody();
					
					DelayInformation inf=null;
					try {
					  // parse msg timestamp
					  inf = (DelayInformation)packet.getExtension("x","jabber:x:delay");
					} catch(Exception e) {}
					Format formatter = new SimpleDateFormat("dd MMM yyyy HH:mm");
					String s = formatter.format(Calendar.getInstance().getTime());	
					// A delay stamp, which marks a message loaded from earlier, replaces the
					// receive time. Both are formatted as two-digit day, month abbreviation, year
					// and 24-hour time.
					if(inf!=null) {
					  // old message load
					   java.util.Date d = inf.getStamp();
					   s=formatter.format(d);
					}
					
					DataBaseHelperChecklist db = new DataBaseHelperChecklist(context, context.getString(R.string.dataPath));
					db.openDataBase();
					// Each message goes into both tables with the sender's bare address and the
					// "notYou" marker.
					db.insertHistory(s, body, fromName, "notYou");
					db.insertOfflineMessages(s, body, fromName, "notYou");
					db.close();
					CreateNotificacion(context);
				}
			}
		}, filter);
		}catch(XMPPException e){
			e.printStackTrace();
		}
	}

	public static void setMyPacketListener(final Context context) {
		listener = new MyPacketListener(context);
	}

	/**
	 * Removes only the listener stored by setMyPacketListener, not the anonymous one added in
	 * setConnection; connection must be non-null.
	 */
	public static void removeMyPaketListener(final Context context) {
		connection.removePacketListener(listener);
	}

	public static void CreateNotificacion(Context pContexto) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) pContexto.getSystemService(ns);
		int icon = R.drawable.icon;
		CharSequence tickerText = "CC 2016 Chat Message";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);

		CharSequence contentTitle = "CC 2016 Chat Message";
		CharSequence contentText = "Click here to view messages.";
		Intent notificationIntent = new Intent(pContexto, OfflineMessagesActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(pContexto, 0, notificationIntent, 0);

		notification.setLatestEventInfo(pContexto, contentTitle, contentText, contentIntent);

		// now the notification is sent
		final int HELLO_ID = 1;

		// A fixed id of 1 means each new message replaces the earlier notification instead of
		// adding another.
		mNotificationManager.notify(HELLO_ID, notification);
		// listeners call this on Smack's thread: the toast is shown on the main thread
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(pContexto, "You have new chat messages", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
