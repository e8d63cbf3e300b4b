/*
 * Holds a native binding query reply by pointer, with a flag saying whether this wrapper must free
 * it on delete.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native binding query reply (version 2) for one bound device.
 */
public class BindingGetV2Resp_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected BindingGetV2Resp_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(BindingGetV2Resp_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Frees owned memory when the garbage collector reclaims a wrapper that nobody deleted.
	 */
	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_BindingGetV2Resp_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public BindingGetV2Resp_t() {
		this(generatedJNI.new_BindingGetV2Resp_t(), true);
	}

}
