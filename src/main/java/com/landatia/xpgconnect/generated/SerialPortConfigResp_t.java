/*
 * Wraps a handle to a response struct with a single result field, which is read and written
 * through generatedJNI calls. The public constructor obtains a new handle and owns it, and delete
 * or finalization releases an owned handle at most once before zeroing it.
 */
package com.landatia.xpgconnect.generated;

public class SerialPortConfigResp_t {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected SerialPortConfigResp_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SerialPortConfigResp_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the release call, so a second delete cannot hand the same
        // handle to delete_SerialPortConfigResp_t again.
        swigCMemOwn = false;
        generatedJNI.delete_SerialPortConfigResp_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setResult(short value) {
    generatedJNI.SerialPortConfigResp_t_result_set(swigCPtr, this, value);
  }

  public short getResult() {
    return generatedJNI.SerialPortConfigResp_t_result_get(swigCPtr, this);
  }

  public SerialPortConfigResp_t() {
    this(generatedJNI.new_SerialPortConfigResp_t(), true);
  }

}
