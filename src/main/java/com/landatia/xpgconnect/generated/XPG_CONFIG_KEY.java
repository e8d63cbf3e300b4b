package com.landatia.xpgconnect.generated;

/**
 * Typesafe enum for the keys of xpgcIoctl. Its constant has no initializer on the native side, so
 * it takes the next value in order, as a C enum does.
 */
public final class XPG_CONFIG_KEY {
  public final static XPG_CONFIG_KEY CONNECT_TIMEOUT = new XPG_CONFIG_KEY("CONNECT_TIMEOUT");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  private XPG_CONFIG_KEY(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * CONNECT_TIMEOUT is built before this initializer runs. It reads the default 0 and keeps value
   * 0, and then the count resets to 0.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
