/*
 * Completion callback: success() carries no data, error() an int code.
 */
package com.landatia.xpgconnect.listener;

public interface DoneListener
{
  public void success();

  public void error(int code);
}
