/*
 * Holds a native binding reply by pointer; setResult and getResult go straight to the native
 * struct, and an owned struct is freed once by delete or finalization.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native binding reply; a result of 0 means the device was bound.
 */
public class BindingSetResp_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected BindingSetResp_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(BindingSetResp_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_BindingSetResp_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setResult(short value) {
		generatedJNI.BindingSetResp_t_result_set(swigCPtr, this, value);
	}

	/**
	 * Reads the current native value on each call; the Java object keeps no copy.
	 */
	public short getResult() {
		return generatedJNI.BindingSetResp_t_result_get(swigCPtr, this);
	}

	public BindingSetResp_t() {
		this(generatedJNI.new_BindingSetResp_t(), true);
	}

}
