/*
 * Wraps a handle to a struct holding an ssid data field and a signal intensity, with each field
 * reached through its own generatedJNI call. The public constructor creates and owns the struct,
 * and delete frees it once before clearing the handle.
 */
package com.landatia.xpgconnect.generated;

public class WifiListResp_t {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected WifiListResp_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(WifiListResp_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        generatedJNI.delete_WifiListResp_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setSsid(XpgDataField value) {
    // The handle of the given field is passed with the field object, and null becomes handle 0.
    generatedJNI.WifiListResp_t_ssid_set(swigCPtr, this, XpgDataField.getCPtr(value), value);
  }

  public XpgDataField getSsid() {
    // Returns a new non-owning wrapper each time, or null when the handle is 0, so deleting the
    // result never frees anything.
    long cPtr = generatedJNI.WifiListResp_t_ssid_get(swigCPtr, this);
    return (cPtr == 0) ? null : new XpgDataField(cPtr, false);
  }

  public void setSignalIntensity(short value) {
    generatedJNI.WifiListResp_t_signalIntensity_set(swigCPtr, this, value);
  }

  public short getSignalIntensity() {
    return generatedJNI.WifiListResp_t_signalIntensity_get(swigCPtr, this);
  }

  public WifiListResp_t() {
    this(generatedJNI.new_WifiListResp_t(), true);
  }

}
