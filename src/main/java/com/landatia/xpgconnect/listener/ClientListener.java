/*
 * Callbacks for connection work: results of init, connect and write, version numbers, packet bytes
 * tagged with a connection id, endpoints, and cloud login results.
 */
package com.landatia.xpgconnect.listener;

import com.landatia.xpgconnect.generated.XpgEndpoint;

public interface ClientListener
{
  public void onInited(int result);

  public void onConnectEvent(int connId, int result);

  public void onVersionEvent(int paramInt1, int paramInt2, int paramInt3);

  /**
   * Here result comes before connId, the reverse of onConnectEvent.
   */
  public void onWriteEvent(int result, int connId);

  public void onTcpPacket(byte[] data, int connId);

  public void onSendPacket(byte[] data, int connId);

  public void onEasyLinkResp(XpgEndpoint endpoint);

  public void onDeviceFound(XpgEndpoint endpoint);

  public void onLoginCloudResp(int result, String mac);
}
