package com.landatia.xpgconnect.generated;

/**
 * Typesafe enum for how an endpoint is reached: on the local network or through the cloud. The
 * numbers come from the native library at class load.
 */
public final class XPG_WAN_LAN {
  public final static XPG_WAN_LAN LAN = new XPG_WAN_LAN("LAN", generatedJNI.LAN_get());
  public final static XPG_WAN_LAN MQTT = new XPG_WAN_LAN("MQTT", generatedJNI.MQTT_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static XPG_WAN_LAN swigToEnum(int swigValue) {
    // Fast path for values that equal array positions; otherwise a linear search. A value that
    // matches no constant throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + XPG_WAN_LAN.class + " with value " + swigValue);
  }

  private XPG_WAN_LAN(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
  }

  /**
   * Declared after LAN and MQTT so they already exist when the array is filled. Above them, it
   * would hold nulls.
   */
  private static XPG_WAN_LAN[] swigValues = { LAN, MQTT };
  private final int swigValue;
  private final String swigName;
}
