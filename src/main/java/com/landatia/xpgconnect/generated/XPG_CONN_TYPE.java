package com.landatia.xpgconnect.generated;

/**
 * Typesafe enum for the transport of a connection. The numbers come from the native library at
 * class load.
 */
public final class XPG_CONN_TYPE {
  /**
   * The value is read from the native library when this class loads, so that library must already
   * be loaded.
   */
  public final static XPG_CONN_TYPE TCP = new XPG_CONN_TYPE("TCP", generatedJNI.TCP_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  private XPG_CONN_TYPE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
  }

  private final int swigValue;
  private final String swigName;
}
