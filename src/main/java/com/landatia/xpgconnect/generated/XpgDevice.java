/*
 * Wraps a native device record holding LAN and WAN connection ids and an endpoint, reading and
 * writing each field through generatedJNI with the stored address. Freeing follows the ownership
 * flag, so repeated delete calls free the struct at most once.
 */
package com.landatia.xpgconnect.generated;

public class XpgDevice {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected XpgDevice(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so a missing device is passed to native calls as a null pointer.
   */
  protected static long getCPtr(XpgDevice obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        generatedJNI.delete_XpgDevice(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setNLanConnId(int value) {
    generatedJNI.XpgDevice_nLanConnId_set(swigCPtr, this, value);
  }

  public int getNLanConnId() {
    return generatedJNI.XpgDevice_nLanConnId_get(swigCPtr, this);
  }

  public void setNWanConnId(int value) {
    generatedJNI.XpgDevice_nWanConnId_set(swigCPtr, this, value);
  }

  public int getNWanConnId() {
    return generatedJNI.XpgDevice_nWanConnId_get(swigCPtr, this);
  }

  public void setEndpoint(XpgEndpoint value) {
    // Passes both the endpoint's address and the Java object itself; a null endpoint becomes
    // address 0 through getCPtr.
    generatedJNI.XpgDevice_endpoint_set(swigCPtr, this, XpgEndpoint.getCPtr(value), value);
  }

  public XpgEndpoint getEndpoint() {
    // Returns a non-owning XpgEndpoint whose delete never frees native memory, or null when the
    // native endpoint pointer is 0.
    long cPtr = generatedJNI.XpgDevice_endpoint_get(swigCPtr, this);
    return (cPtr == 0) ? null : new XpgEndpoint(cPtr, false);
  }

  public XpgDevice() {
    this(generatedJNI.new_XpgDevice(), true);
  }

}
