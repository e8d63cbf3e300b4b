/*
 * Holds a native password change request by pointer; owned memory is freed once, by whichever of
 * delete and finalization runs first.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native password change request.
 */
public class UserPwdChangeReq_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected UserPwdChangeReq_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(UserPwdChangeReq_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				// Cleared before the native free so that no later call frees again.
				swigCMemOwn = false;
				generatedJNI.delete_UserPwdChangeReq_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public UserPwdChangeReq_t() {
		this(generatedJNI.new_UserPwdChangeReq_t(), true);
	}

}
