/*
 * Maps the native library's result codes onto a fixed set of Java constants, each pairing a name
 * with the int the native side reports for it. Each constant reads its number from a generatedJNI
 * getter when the class initialises, so the numbers are whatever the native library defines.
 * swigToEnum turns a raw code back into its constant, and toString gives the name.
 */
package com.landatia.xpgconnect.generated;

public final class XPG_RESULT {
  /**
   * Every constant is built with the (name, int) constructor, which stores the native number
   * unchanged.
   */
  public final static XPG_RESULT ERROR_NONE = new XPG_RESULT("ERROR_NONE", generatedJNI.ERROR_NONE_get());
  public final static XPG_RESULT ERROR_GENERAL = new XPG_RESULT("ERROR_GENERAL", generatedJNI.ERROR_GENERAL_get());
  public final static XPG_RESULT ERROR_NOT_IMPLEMENTED = new XPG_RESULT("ERROR_NOT_IMPLEMENTED", generatedJNI.ERROR_NOT_IMPLEMENTED_get());
  public final static XPG_RESULT ERROR_DESCRIPTOR_FAIL = new XPG_RESULT("ERROR_DESCRIPTOR_FAIL", generatedJNI.ERROR_DESCRIPTOR_FAIL_get());
  public final static XPG_RESULT ERROR_PACKET_DATALEN = new XPG_RESULT("ERROR_PACKET_DATALEN", generatedJNI.ERROR_PACKET_DATALEN_get());
  public final static XPG_RESULT ERROR_CONNECTION_ID = new XPG_RESULT("ERROR_CONNECTION_ID", generatedJNI.ERROR_CONNECTION_ID_get());
  public final static XPG_RESULT ERROR_PATH = new XPG_RESULT("ERROR_PATH", generatedJNI.ERROR_PATH_get());
  public final static XPG_RESULT ERROR_CONNECTION_CLOSED = new XPG_RESULT("ERROR_CONNECTION_CLOSED", generatedJNI.ERROR_CONNECTION_CLOSED_get());
  public final static XPG_RESULT ERROR_PACKET_CHECKSUM = new XPG_RESULT("ERROR_PACKET_CHECKSUM", generatedJNI.ERROR_PACKET_CHECKSUM_get());
  public final static XPG_RESULT ERROR_LOGIN_FAIL = new XPG_RESULT("ERROR_LOGIN_FAIL", generatedJNI.ERROR_LOGIN_FAIL_get());
  public final static XPG_RESULT ERROR_DOMAIN_NAME = new XPG_RESULT("ERROR_DOMAIN_NAME", generatedJNI.ERROR_DOMAIN_NAME_get());
  public final static XPG_RESULT ERROR_MQTT_FAIL = new XPG_RESULT("ERROR_MQTT_FAIL", generatedJNI.ERROR_MQTT_FAIL_get());
  public final static XPG_RESULT ERROR_DISCOVERY_MISMATCH = new XPG_RESULT("ERROR_DISCOVERY_MISMATCH", generatedJNI.ERROR_DISCOVERY_MISMATCH_get());
  public final static XPG_RESULT ERROR_SET_SOCK_OPT = new XPG_RESULT("ERROR_SET_SOCK_OPT", generatedJNI.ERROR_SET_SOCK_OPT_get());
  public final static XPG_RESULT ERROR_THREAD_CREATE = new XPG_RESULT("ERROR_THREAD_CREATE", generatedJNI.ERROR_THREAD_CREATE_get());
  public final static XPG_RESULT ERROR_NULL_MAC = new XPG_RESULT("ERROR_NULL_MAC", generatedJNI.ERROR_NULL_MAC_get());
  public final static XPG_RESULT ERROR_CONNECTION_POOL_FULLED = new XPG_RESULT("ERROR_CONNECTION_POOL_FULLED", generatedJNI.ERROR_CONNECTION_POOL_FULLED_get());
  public final static XPG_RESULT ERROR_NULL_CLIENT_ID = new XPG_RESULT("ERROR_NULL_CLIENT_ID", generatedJNI.ERROR_NULL_CLIENT_ID_get());
  public final static XPG_RESULT ERROR_CONNECTION_ERROR = new XPG_RESULT("ERROR_CONNECTION_ERROR", generatedJNI.ERROR_CONNECTION_ERROR_get());
  public final static XPG_RESULT ERROR_INVALID_PARAM = new XPG_RESULT("ERROR_INVALID_PARAM", generatedJNI.ERROR_INVALID_PARAM_get());
  public final static XPG_RESULT ERROR_CONNECT_TIMEOUT = new XPG_RESULT("ERROR_CONNECT_TIMEOUT", generatedJNI.ERROR_CONNECT_TIMEOUT_get());
  public final static XPG_RESULT ERROR_INVALID_VERSION = new XPG_RESULT("ERROR_INVALID_VERSION", generatedJNI.ERROR_INVALID_VERSION_get());
  public final static XPG_RESULT ERROR_INSUFFIENT_MEM = new XPG_RESULT("ERROR_INSUFFIENT_MEM", generatedJNI.ERROR_INSUFFIENT_MEM_get());
  public final static XPG_RESULT ERROR_THREAD_BUSY = new XPG_RESULT("ERROR_THREAD_BUSY", generatedJNI.ERROR_THREAD_BUSY_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * The code is tried first as an index into swigValues. This hits when codes match array
   * positions: if the codes run 0,1,2,…, then swigToEnum(3) returns swigValues[3] with no scan.
   * Otherwise all 24 entries are scanned and the first with a matching number is returned, so if
   * two constants share a code, the earlier one in the array wins.
   */
  public static XPG_RESULT swigToEnum(int swigValue) {
    // The bounds checks come before the array access, so a negative or too-large code falls
    // through to the scan instead of throwing ArrayIndexOutOfBoundsException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // A code that none of the 24 constants carries ends here, so callers converting raw native
    // codes must expect IllegalArgumentException.
    throw new IllegalArgumentException("No enum " + XPG_RESULT.class + " with value " + swigValue);
  }

  /**
   * Takes the number one past the last assigned value, then advances swigNext.
   */
  private XPG_RESULT(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Records the number and sets swigNext just past it, so a name-only constant built next would
   * take the following number.
   */
  private XPG_RESULT(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Copies another constant's number and again leaves swigNext one past it.
   */
  private XPG_RESULT(String swigName, XPG_RESULT swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Lookup table for swigToEnum, listing the constants in declaration order. Static fields
   * initialise in textual order, so all 24 constants already exist when this array is filled.
   */
  private static XPG_RESULT[] swigValues = { ERROR_NONE, ERROR_GENERAL, ERROR_NOT_IMPLEMENTED, ERROR_DESCRIPTOR_FAIL, ERROR_PACKET_DATALEN, ERROR_CONNECTION_ID, ERROR_PATH, ERROR_CONNECTION_CLOSED, ERROR_PACKET_CHECKSUM, ERROR_LOGIN_FAIL, ERROR_DOMAIN_NAME, ERROR_MQTT_FAIL, ERROR_DISCOVERY_MISMATCH, ERROR_SET_SOCK_OPT, ERROR_THREAD_CREATE, ERROR_NULL_MAC, ERROR_CONNECTION_POOL_FULLED, ERROR_NULL_CLIENT_ID, ERROR_CONNECTION_ERROR, ERROR_INVALID_PARAM, ERROR_CONNECT_TIMEOUT, ERROR_INVALID_VERSION, ERROR_INSUFFIENT_MEM, ERROR_THREAD_BUSY };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
