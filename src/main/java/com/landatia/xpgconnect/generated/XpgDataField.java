/*
 * Wraps a native data field, a length plus a pointer to unsigned bytes, behind a raw address. Each
 * accessor forwards the address and this object to generatedJNI, and delete or the finalizer frees
 * the native struct only when this wrapper owns it.
 */
package com.landatia.xpgconnect.generated;

public class XpgDataField {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected XpgDataField(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(XpgDataField obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native free, so a second call, from user code or the
   * finalizer, does not free twice, and the zeroed address makes any later delete skip.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        generatedJNI.delete_XpgDataField(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setLen(int value) {
    generatedJNI.XpgDataField_len_set(swigCPtr, this, value);
  }

  public int getLen() {
    return generatedJNI.XpgDataField_len_get(swigCPtr, this);
  }

  public void setVal(SWIGTYPE_p_unsigned_char value) {
    generatedJNI.XpgDataField_val_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(value));
  }

  /**
   * The returned wrapper is built with ownership false, so deleting it never frees the bytes; a
   * zero native pointer comes back as null.
   */
  public SWIGTYPE_p_unsigned_char getVal() {
    long cPtr = generatedJNI.XpgDataField_val_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public XpgDataField() {
    this(generatedJNI.new_XpgDataField(), true);
  }

}
