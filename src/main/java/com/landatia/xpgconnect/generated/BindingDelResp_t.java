/*
 * Keeps a native unbinding reply behind a pointer; its result field is read and written in native
 * memory, and owned memory is freed by delete or finalization.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native unbinding reply.
 */
public class BindingDelResp_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected BindingDelResp_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(BindingDelResp_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_BindingDelResp_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setResult(short value) {
		generatedJNI.BindingDelResp_t_result_set(swigCPtr, this, value);
	}

	public short getResult() {
		return generatedJNI.BindingDelResp_t_result_get(swigCPtr, this);
	}

	public BindingDelResp_t() {
		this(generatedJNI.new_BindingDelResp_t(), true);
	}

}
