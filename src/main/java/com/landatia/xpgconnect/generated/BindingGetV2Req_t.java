/*
 * Holds a native binding query request by pointer; the public constructor allocates it with
 * ownership, and delete or finalization frees it exactly once.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native binding query request (version 2); it has no fields.
 */
public class BindingGetV2Req_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected BindingGetV2Req_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(BindingGetV2Req_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Synchronized, so a direct delete and the finalizer cannot both free the struct.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_BindingGetV2Req_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public BindingGetV2Req_t() {
		this(generatedJNI.new_BindingGetV2Req_t(), true);
	}

}
