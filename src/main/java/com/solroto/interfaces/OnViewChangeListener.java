/*
 * Callback that receives the int position whenever a view change is reported.
 */
package com.solroto.interfaces;

public interface OnViewChangeListener {
	public void onViewChange(int position);
}
