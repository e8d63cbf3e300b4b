/*
 * Holds a native Wi-Fi configuration reply by pointer and frees it on delete or finalization, but
 * only when this wrapper owns it.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native Wi-Fi configuration write reply.
 */
public class WriteWifiConfigResp_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	/**
	 * With cMemoryOwn false, delete drops the pointer and leaves the struct alive.
	 */
	protected WriteWifiConfigResp_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(WriteWifiConfigResp_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_WriteWifiConfigResp_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public WriteWifiConfigResp_t() {
		this(generatedJNI.new_WriteWifiConfigResp_t(), true);
	}

}
