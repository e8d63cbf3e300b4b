package com.landatia.xpgconnect.listener;

import com.landatia.xpgconnect.generated.XpgEndpoint;

/**
 * Callbacks from the connection layer; the byte-array events also pass an int.
 */
public abstract interface ClientListener
{
  public abstract void onInited(int paramInt);

  public abstract void onConnectEvent(int paramInt1, int paramInt2);

  public abstract void onVersionEvent(int paramInt1, int paramInt2, int paramInt3);

  public abstract void onWriteEvent(int paramInt1, int paramInt2);

  public abstract void onTcpPacket(byte[] paramArrayOfByte, int paramInt);

  public abstract void onSendPacket(byte[] paramArrayOfByte, int paramInt);

  public abstract void onEasyLinkResp(XpgEndpoint paramXpgEndpoint);

  public abstract void onDeviceFound(XpgEndpoint paramXpgEndpoint);

  public abstract void onLoginCloudResp(int paramInt, String paramString);
}
