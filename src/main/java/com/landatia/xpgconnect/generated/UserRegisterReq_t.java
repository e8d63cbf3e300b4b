/*
 * Holds a native registration request by pointer; the public constructor allocates and owns it,
 * and delete or finalization releases it once.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native user registration request.
 */
public class UserRegisterReq_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected UserRegisterReq_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(UserRegisterReq_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Synchronized, so an explicit delete and the finalizer never both free it.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_UserRegisterReq_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public UserRegisterReq_t() {
		this(generatedJNI.new_UserRegisterReq_t(), true);
	}

}
