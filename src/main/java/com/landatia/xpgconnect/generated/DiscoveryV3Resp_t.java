/*
 * Holds a native discovery reply by pointer; an owned struct is freed once, when delete is called
 * or the wrapper is finalized.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native discovery reply (version 3).
 */
public class DiscoveryV3Resp_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected DiscoveryV3Resp_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(DiscoveryV3Resp_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Lets garbage collection free owned memory that was never deleted explicitly.
	 */
	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_DiscoveryV3Resp_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public DiscoveryV3Resp_t() {
		this(generatedJNI.new_DiscoveryV3Resp_t(), true);
	}

}
