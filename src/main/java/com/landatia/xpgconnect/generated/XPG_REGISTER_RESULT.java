/*
 * Maps registration result codes to named constants whose values come from generatedJNI calls made
 * during class initialisation. swigToEnum converts a code back to its constant, while swigValue
 * and toString expose the number and name.
 */
package com.landatia.xpgconnect.generated;

public final class XPG_REGISTER_RESULT {
  public final static XPG_REGISTER_RESULT SUCCEED = new XPG_REGISTER_RESULT("SUCCEED", generatedJNI.SUCCEED_get());
  public final static XPG_REGISTER_RESULT ERROR_OTHER = new XPG_REGISTER_RESULT("ERROR_OTHER", generatedJNI.ERROR_OTHER_get());
  public final static XPG_REGISTER_RESULT ERROR_UID_LEN = new XPG_REGISTER_RESULT("ERROR_UID_LEN", generatedJNI.ERROR_UID_LEN_get());
  public final static XPG_REGISTER_RESULT ERROR_UID_CHAR = new XPG_REGISTER_RESULT("ERROR_UID_CHAR", generatedJNI.ERROR_UID_CHAR_get());
  public final static XPG_REGISTER_RESULT ERROR_PWD_LEN = new XPG_REGISTER_RESULT("ERROR_PWD_LEN", generatedJNI.ERROR_PWD_LEN_get());
  public final static XPG_REGISTER_RESULT ERROR_UID_REGISTERED = new XPG_REGISTER_RESULT("ERROR_UID_REGISTERED", generatedJNI.ERROR_UID_REGISTERED_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static XPG_REGISTER_RESULT swigToEnum(int swigValue) {
    // The index check covers constants whose value equals their array position. For example, code
    // 0 returns SUCCEED at once if its value is 0. Any other code is found by a linear scan, and
    // an absent code throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + XPG_REGISTER_RESULT.class + " with value " + swigValue);
  }

  private XPG_REGISTER_RESULT(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private XPG_REGISTER_RESULT(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Storing value plus one lets a later constant without an explicit value continue from this
    // one.
    swigNext = swigValue+1;
  }

  private XPG_REGISTER_RESULT(String swigName, XPG_REGISTER_RESULT swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * This array must follow the constant declarations because static fields initialise top to
   * bottom, and earlier placement would fill it with nulls.
   */
  private static XPG_REGISTER_RESULT[] swigValues = { SUCCEED, ERROR_OTHER, ERROR_UID_LEN, ERROR_UID_CHAR, ERROR_PWD_LEN, ERROR_UID_REGISTERED };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
