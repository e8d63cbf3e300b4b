/*
 * Holds a native LAN login reply by pointer; GeneratedJniJava.OnLanLoginResp passes one instance
 * to every listener and screen, and an owned struct is freed once by delete or finalization.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native LAN login reply; a result of 0 means the passcode was accepted.
 */
public class LanLoginResp_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected LanLoginResp_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(LanLoginResp_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_LanLoginResp_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setResult(short value) {
		generatedJNI.LanLoginResp_t_result_set(swigCPtr, this, value);
	}

	/**
	 * Each call reads the native struct anew; no value is cached in Java.
	 */
	public short getResult() {
		return generatedJNI.LanLoginResp_t_result_get(swigCPtr, this);
	}

	public LanLoginResp_t() {
		this(generatedJNI.new_LanLoginResp_t(), true);
	}

}
