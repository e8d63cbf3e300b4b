/*
 * Wraps a native fragment record holding an IP string, a port, a byte pointer and its length, and
 * every getter and setter forwards to generatedJNI with the stored address. The data pointer and
 * dataLen are separate fields, and nothing here keeps them in step, so a caller who calls setData
 * must also set dataLen to match.
 */
package com.landatia.xpgconnect.generated;

public class XpgEasyLinkFragment {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected XpgEasyLinkFragment(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(XpgEasyLinkFragment obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Only an owning wrapper frees the native struct, and ownership is dropped before the free so
   * the finalizer cannot repeat it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        generatedJNI.delete_XpgEasyLinkFragment(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setIp(String value) {
    generatedJNI.XpgEasyLinkFragment_ip_set(swigCPtr, this, value);
  }

  public String getIp() {
    return generatedJNI.XpgEasyLinkFragment_ip_get(swigCPtr, this);
  }

  public void setPort(int value) {
    generatedJNI.XpgEasyLinkFragment_port_set(swigCPtr, this, value);
  }

  public int getPort() {
    return generatedJNI.XpgEasyLinkFragment_port_get(swigCPtr, this);
  }

  public void setData(SWIGTYPE_p_unsigned_char value) {
    generatedJNI.XpgEasyLinkFragment_data_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(value));
  }

  /**
   * Returns a non-owning view of the byte pointer, or null when it is 0; deleting that view leaves
   * the bytes in place.
   */
  public SWIGTYPE_p_unsigned_char getData() {
    long cPtr = generatedJNI.XpgEasyLinkFragment_data_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public void setDataLen(int value) {
    generatedJNI.XpgEasyLinkFragment_dataLen_set(swigCPtr, this, value);
  }

  public int getDataLen() {
    return generatedJNI.XpgEasyLinkFragment_dataLen_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native struct, and this wrapper owns it.
   */
  public XpgEasyLinkFragment() {
    this(generatedJNI.new_XpgEasyLinkFragment(), true);
  }

}
