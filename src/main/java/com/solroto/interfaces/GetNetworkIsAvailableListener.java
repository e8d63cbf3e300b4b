/*
 * Callback that receives network availability as a single boolean.
 */
package com.solroto.interfaces;

public interface GetNetworkIsAvailableListener {
	/* 获取网络状态 */
	public void getCurrentNetwork(boolean isNetAvailable);
}
