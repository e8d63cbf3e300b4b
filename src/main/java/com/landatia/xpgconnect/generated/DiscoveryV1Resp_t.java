/*
 * Holds a native discovery reply by pointer and frees it on delete or finalization only when this
 * wrapper owns it.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native discovery reply (version 1).
 */
public class DiscoveryV1Resp_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	/**
	 * With cMemoryOwn false, delete only drops the pointer and leaves the struct alive.
	 */
	protected DiscoveryV1Resp_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(DiscoveryV1Resp_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_DiscoveryV1Resp_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public DiscoveryV1Resp_t() {
		this(generatedJNI.new_DiscoveryV1Resp_t(), true);
	}

}
