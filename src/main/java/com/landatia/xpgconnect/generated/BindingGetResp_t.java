/*
 * Wraps one native binding query reply by pointer and frees it on delete or finalization, but only
 * if this object holds ownership.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native binding query reply for one bound device.
 */
public class BindingGetResp_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	/**
	 * A wrapper built with cMemoryOwn false never frees the struct; delete only forgets the
	 * pointer.
	 */
	protected BindingGetResp_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(BindingGetResp_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_BindingGetResp_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public BindingGetResp_t() {
		this(generatedJNI.new_BindingGetResp_t(), true);
	}

}
