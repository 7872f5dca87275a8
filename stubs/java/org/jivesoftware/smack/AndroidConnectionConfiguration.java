/*
 * Stand-in for asmack's Android-only AndroidConnectionConfiguration (not in Smack 3.2.1): a Smack
 * 3.2.1 ConnectionConfiguration for the host and port, whose debugger, when enabled, prints the
 * XML to the console instead of opening a window.
 */
package org.jivesoftware.smack;

public class AndroidConnectionConfiguration extends ConnectionConfiguration {

	public AndroidConnectionConfiguration(String host, int port) {
		super(host, port);
		if (System.getProperty("smack.debuggerClass") == null)
			System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
	}
}
