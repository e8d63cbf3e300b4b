/*
 * Holds a native Wi-Fi list request by pointer; an owned struct is freed once, on delete or
 * finalization.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native Wi-Fi list request; it has no fields.
 */
public class WifiListReq_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected WifiListReq_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(WifiListReq_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_WifiListReq_t(swigCPtr);
			}
			// Reset in every case, leaving the wrapper inert.
			swigCPtr = 0;
		}
	}

	public WifiListReq_t() {
		this(generatedJNI.new_WifiListReq_t(), true);
	}

}
