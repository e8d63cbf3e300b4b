/*
 * Wraps an owned or borrowed handle to a registration response struct with one result field,
 * reached through generatedJNI getter and setter calls. Finalization calls delete, which frees
 * only an owned handle and then zeroes it.
 */
package com.landatia.xpgconnect.generated;

public class UserRegisterResp_t {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected UserRegisterResp_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(UserRegisterResp_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The method is synchronized so that an explicit delete and the finalizer cannot both see a
   * nonzero owned handle and free it twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        generatedJNI.delete_UserRegisterResp_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setResult(short value) {
    generatedJNI.UserRegisterResp_t_result_set(swigCPtr, this, value);
  }

  public short getResult() {
    return generatedJNI.UserRegisterResp_t_result_get(swigCPtr, this);
  }

  public UserRegisterResp_t() {
    this(generatedJNI.new_UserRegisterResp_t(), true);
  }

}
