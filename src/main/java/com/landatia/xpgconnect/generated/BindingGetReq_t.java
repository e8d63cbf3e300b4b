/*
 * Owns or borrows a native binding query request by pointer; only an owned one is freed, once,
 * when delete runs or the object is finalized.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native binding query request; it has no fields.
 */
public class BindingGetReq_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected BindingGetReq_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Gives 0 for a null wrapper rather than throwing.
	 */
	protected static long getCPtr(BindingGetReq_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_BindingGetReq_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public BindingGetReq_t() {
		this(generatedJNI.new_BindingGetReq_t(), true);
	}

}
