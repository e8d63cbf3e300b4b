/*
 * Holds a native bootstrap reply by pointer; owned memory is freed once, by whichever of delete
 * and finalization runs first.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native bootstrap reply.
 */
public class BootstrapResp_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected BootstrapResp_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(BootstrapResp_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_BootstrapResp_t(swigCPtr);
			}
			// Reset whether or not memory was freed, so the wrapper is inert afterwards.
			swigCPtr = 0;
		}
	}

	public BootstrapResp_t() {
		this(generatedJNI.new_BootstrapResp_t(), true);
	}

}
