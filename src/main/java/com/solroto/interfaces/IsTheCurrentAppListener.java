/*
 * Callback that is handed one boolean for the current-app check.
 */
package com.solroto.interfaces;

public interface IsTheCurrentAppListener {
	public void isTheCurrentApp(boolean isTheCurrentApp);
}
