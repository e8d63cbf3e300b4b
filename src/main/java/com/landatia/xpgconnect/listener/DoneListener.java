package com.landatia.xpgconnect.listener;

/**
 * Completion callback: success() or error() with a code.
 */
public abstract interface DoneListener
{
  public abstract void success();

  public abstract void error(int paramInt);
}
