/*
 * Holds a native password change reply by pointer, with a flag saying whether delete must free the
 * struct.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native password change reply.
 */
public class UserPwdChangeResp_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected UserPwdChangeResp_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(UserPwdChangeResp_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Lets garbage collection free owned memory that nobody deleted.
	 */
	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_UserPwdChangeResp_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public UserPwdChangeResp_t() {
		this(generatedJNI.new_UserPwdChangeResp_t(), true);
	}

}
