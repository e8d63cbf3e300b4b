/*
 * Holds a native passcode request by pointer; the public constructor allocates and owns it, and
 * delete or finalization frees it once.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native passcode request; it has no fields.
 */
public class PasscodeReq_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected PasscodeReq_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Gives 0 for a null wrapper rather than throwing.
	 */
	protected static long getCPtr(PasscodeReq_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_PasscodeReq_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public PasscodeReq_t() {
		this(generatedJNI.new_PasscodeReq_t(), true);
	}

}
