/*
 * Stand-in for asmack's Android-only SmackAndroid (not in Smack 3.2.1): init(Context) readies
 * Smack 3.2.1, whose configuration and providers (e.g. DelayInformation) load from its jars.
 */
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {

	public static void init(Context context) {
		// The context is ignored here. Asmack's init uses it to register a connectivity receiver.
		SmackConfiguration.getVersion();
	}
}
