/*
 * Callback interface with a single onLoad notification that takes no arguments.
 */
package com.brisano.en.webview;

public interface OnWebViewLoadInSelfListener {
	public void onLoad();
}
