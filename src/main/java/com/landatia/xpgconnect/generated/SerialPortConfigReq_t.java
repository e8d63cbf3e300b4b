/*
 * Wraps a native serial-port request record. Each getter and setter passes the stored address and
 * this object to the matching native call. The object may own its native memory: delete frees it
 * at most once, and finalize calls delete when the object is collected.
 */
package com.landatia.xpgconnect.generated;

public class SerialPortConfigReq_t {
  private long swigCPtr;

  /**
   * True only when this object must free the native memory. The public constructor sets it; the
   * protected one takes it from the caller.
   */
  protected boolean swigCMemOwn;

  protected SerialPortConfigReq_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SerialPortConfigReq_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing the flag before the native free, and zeroing the address afterwards, makes a second
   * call (including one from finalize) do nothing. Synchronized so concurrent calls cannot both
   * free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        generatedJNI.delete_SerialPortConfigReq_t(swigCPtr);
      }
      // Zeroed even when not owned, so getters and setters called after this pass address 0.
      swigCPtr = 0;
    }
  }

  public void setBps(long value) {
    generatedJNI.SerialPortConfigReq_t_bps_set(swigCPtr, this, value);
  }

  public long getBps() {
    return generatedJNI.SerialPortConfigReq_t_bps_get(swigCPtr, this);
  }

  public void setStopBit(short value) {
    generatedJNI.SerialPortConfigReq_t_stopBit_set(swigCPtr, this, value);
  }

  public short getStopBit() {
    return generatedJNI.SerialPortConfigReq_t_stopBit_get(swigCPtr, this);
  }

  public void setDataLen(short value) {
    generatedJNI.SerialPortConfigReq_t_dataLen_set(swigCPtr, this, value);
  }

  public short getDataLen() {
    return generatedJNI.SerialPortConfigReq_t_dataLen_get(swigCPtr, this);
  }

  public void setParity(short value) {
    generatedJNI.SerialPortConfigReq_t_parity_set(swigCPtr, this, value);
  }

  public short getParity() {
    return generatedJNI.SerialPortConfigReq_t_parity_get(swigCPtr, this);
  }

  public void setFlowControl(short value) {
    generatedJNI.SerialPortConfigReq_t_flowControl_set(swigCPtr, this, value);
  }

  public short getFlowControl() {
    return generatedJNI.SerialPortConfigReq_t_flowControl_get(swigCPtr, this);
  }

  public SerialPortConfigReq_t() {
    // Allocates a fresh native record and takes ownership, so delete or finalize frees it.
    this(generatedJNI.new_SerialPortConfigReq_t(), true);
  }

}
