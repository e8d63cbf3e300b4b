/*
 * Holds a native module version reply by pointer and frees it on delete or finalization, but only
 * when this wrapper owns it.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native module version reply.
 */
public class ModuleVersionResp_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	/**
	 * A borrowed pointer, with cMemoryOwn false, is never freed here.
	 */
	protected ModuleVersionResp_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(ModuleVersionResp_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_ModuleVersionResp_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public ModuleVersionResp_t() {
		this(generatedJNI.new_ModuleVersionResp_t(), true);
	}

}
