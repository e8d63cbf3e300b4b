/*
 * Holds a native module version request by pointer; the public constructor allocates and owns it,
 * and delete or finalization releases it exactly once.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native module version request; it has no fields.
 */
public class ModuleVersionReq_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected ModuleVersionReq_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(ModuleVersionReq_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Zeroing the pointer makes any later call a no-op.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_ModuleVersionReq_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public ModuleVersionReq_t() {
		this(generatedJNI.new_ModuleVersionReq_t(), true);
	}

}
