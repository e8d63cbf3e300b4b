/*
 * Keeps a native unbinding request behind a pointer and frees it at most once: the public
 * constructor allocates and owns it, and delete or finalization releases it.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native unbinding request.
 */
public class BindingDelReq_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected BindingDelReq_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(BindingDelReq_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				// Ownership is dropped first; with the pointer zeroed below, a second delete finds
				// nothing to free.
				swigCMemOwn = false;
				generatedJNI.delete_BindingDelReq_t(swigCPtr);
			}
			// Zeroed even when the memory was not owned, so later calls do nothing.
			swigCPtr = 0;
		}
	}

	public BindingDelReq_t() {
		this(generatedJNI.new_BindingDelReq_t(), true);
	}

}
