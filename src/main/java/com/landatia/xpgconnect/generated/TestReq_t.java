/*
 * Wraps a handle to a request struct whose short, int and long fields, fixed-length text, variable
 * data field and checksum are each read or written by one generatedJNI call that receives the
 * handle and this object. The no-argument constructor creates and owns a new struct. delete
 * releases it at most once, and finalize calls delete when the garbage collector reclaims the
 * wrapper.
 */
package com.landatia.xpgconnect.generated;

public class TestReq_t {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected TestReq_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so passing null to a setter such as setVariableData hands 0 to
   * generatedJNI in place of a handle.
   */
  protected static long getCPtr(TestReq_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Owning wrappers pass the handle to delete_TestReq_t, while those built with cMemoryOwn false
   * only drop it. Zeroing swigCPtr makes every later delete do nothing, including the one from
   * finalize.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        generatedJNI.delete_TestReq_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCommand(short value) {
    generatedJNI.TestReq_t_command_set(swigCPtr, this, value);
  }

  public short getCommand() {
    return generatedJNI.TestReq_t_command_get(swigCPtr, this);
  }

  public void setFixedByte(short value) {
    generatedJNI.TestReq_t_fixedByte_set(swigCPtr, this, value);
  }

  public short getFixedByte() {
    return generatedJNI.TestReq_t_fixedByte_get(swigCPtr, this);
  }

  public void setInputByte(short value) {
    generatedJNI.TestReq_t_inputByte_set(swigCPtr, this, value);
  }

  public short getInputByte() {
    return generatedJNI.TestReq_t_inputByte_get(swigCPtr, this);
  }

  public void setFixedWord(int value) {
    generatedJNI.TestReq_t_fixedWord_set(swigCPtr, this, value);
  }

  public int getFixedWord() {
    return generatedJNI.TestReq_t_fixedWord_get(swigCPtr, this);
  }

  public void setInputWord(int value) {
    generatedJNI.TestReq_t_inputWord_set(swigCPtr, this, value);
  }

  public int getInputWord() {
    return generatedJNI.TestReq_t_inputWord_get(swigCPtr, this);
  }

  public void setFixedDword(long value) {
    generatedJNI.TestReq_t_fixedDword_set(swigCPtr, this, value);
  }

  public long getFixedDword() {
    return generatedJNI.TestReq_t_fixedDword_get(swigCPtr, this);
  }

  public void setInputDword(long value) {
    generatedJNI.TestReq_t_inputDword_set(swigCPtr, this, value);
  }

  public long getInputDword() {
    return generatedJNI.TestReq_t_inputDword_get(swigCPtr, this);
  }

  public void setFixedLenText(String value) {
    generatedJNI.TestReq_t_fixedLenText_set(swigCPtr, this, value);
  }

  public String getFixedLenText() {
    return generatedJNI.TestReq_t_fixedLenText_get(swigCPtr, this);
  }

  public void setVariableData(XpgDataField value) {
    // The value is passed both as its handle and as the object itself, and a null value gives
    // handle 0.
    generatedJNI.TestReq_t_variableData_set(swigCPtr, this, XpgDataField.getCPtr(value), value);
  }

  public XpgDataField getVariableData() {
    // The wrapper built here does not own its handle, so its delete only clears that handle and
    // never calls a delete function. A handle of 0 yields null, and each call builds a new wrapper
    // object.
    long cPtr = generatedJNI.TestReq_t_variableData_get(swigCPtr, this);
    return (cPtr == 0) ? null : new XpgDataField(cPtr, false);
  }

  public void setChecksum(short value) {
    generatedJNI.TestReq_t_checksum_set(swigCPtr, this, value);
  }

  public short getChecksum() {
    return generatedJNI.TestReq_t_checksum_get(swigCPtr, this);
  }

  public TestReq_t() {
    this(generatedJNI.new_TestReq_t(), true);
  }

}
