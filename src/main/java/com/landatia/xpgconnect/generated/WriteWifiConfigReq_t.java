/*
 * Holds a native Wi-Fi configuration request by pointer; the public constructor allocates and owns
 * it, and delete or finalization frees it exactly once.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native Wi-Fi configuration write request.
 */
public class WriteWifiConfigReq_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected WriteWifiConfigReq_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Returns 0 for null, so callers need no separate null check.
	 */
	protected static long getCPtr(WriteWifiConfigReq_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_WriteWifiConfigReq_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public WriteWifiConfigReq_t() {
		this(generatedJNI.new_WriteWifiConfigReq_t(), true);
	}

}
