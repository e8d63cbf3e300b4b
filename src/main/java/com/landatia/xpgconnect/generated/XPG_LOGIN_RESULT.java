/*
 * Maps login result codes to named constants whose integer values are fetched from generatedJNI
 * while the class initialises. swigToEnum turns a code back into its constant, and swigValue and
 * toString give a constant's number and name.
 */
package com.landatia.xpgconnect.generated;

public final class XPG_LOGIN_RESULT {
  public final static XPG_LOGIN_RESULT CONTROL_ENABLED = new XPG_LOGIN_RESULT("CONTROL_ENABLED", generatedJNI.CONTROL_ENABLED_get());
  public final static XPG_LOGIN_RESULT LOGINED = new XPG_LOGIN_RESULT("LOGINED", generatedJNI.LOGINED_get());
  public final static XPG_LOGIN_RESULT REFUSED_PROTO_VER = new XPG_LOGIN_RESULT("REFUSED_PROTO_VER", generatedJNI.REFUSED_PROTO_VER_get());
  public final static XPG_LOGIN_RESULT REFUSED_ID_REJECT = new XPG_LOGIN_RESULT("REFUSED_ID_REJECT", generatedJNI.REFUSED_ID_REJECT_get());
  public final static XPG_LOGIN_RESULT REFUSED_SRVC_UNAVAILABLE = new XPG_LOGIN_RESULT("REFUSED_SRVC_UNAVAILABLE", generatedJNI.REFUSED_SRVC_UNAVAILABLE_get());
  public final static XPG_LOGIN_RESULT REFUSED_BAD_UID_PWD = new XPG_LOGIN_RESULT("REFUSED_BAD_UID_PWD", generatedJNI.REFUSED_BAD_UID_PWD_get());
  public final static XPG_LOGIN_RESULT REFUSED_NOT_AUTHORIZED = new XPG_LOGIN_RESULT("REFUSED_NOT_AUTHORIZED", generatedJNI.REFUSED_NOT_AUTHORIZED_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Direct indexing is tried first and succeeds when the constant at position v has value v; for
   * example, code 1 returns swigValues[1] only if LOGINED holds 1. Otherwise every constant is
   * scanned in order and the first match is returned. Codes with no match, including negative
   * ones, throw IllegalArgumentException.
   */
  public static XPG_LOGIN_RESULT swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + XPG_LOGIN_RESULT.class + " with value " + swigValue);
  }

  private XPG_LOGIN_RESULT(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private XPG_LOGIN_RESULT(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private XPG_LOGIN_RESULT(String swigName, XPG_LOGIN_RESULT swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Static initialisers run in textual order, so this array must stay below the constants or it
   * would hold nulls. Its order fixes each constant's position for the direct lookup in
   * swigToEnum.
   */
  private static XPG_LOGIN_RESULT[] swigValues = { CONTROL_ENABLED, LOGINED, REFUSED_PROTO_VER, REFUSED_ID_REJECT, REFUSED_SRVC_UNAVAILABLE, REFUSED_BAD_UID_PWD, REFUSED_NOT_AUTHORIZED };
  /**
   * This initialiser runs after all constants are built, so it sets the counter that their
   * constructors advanced back to 0.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
