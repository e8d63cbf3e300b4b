/*
 * Holds a native binding request by pointer; the public constructor allocates and owns it, and
 * delete or finalization releases it once.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native binding request.
 */
public class BindingSetReq_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected BindingSetReq_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Returns 0 for null, so callers need no separate null check.
	 */
	protected static long getCPtr(BindingSetReq_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_BindingSetReq_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public BindingSetReq_t() {
		this(generatedJNI.new_BindingSetReq_t(), true);
	}

}
