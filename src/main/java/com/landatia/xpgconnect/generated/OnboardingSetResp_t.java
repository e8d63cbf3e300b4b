/*
 * Wraps a native struct with one IP string field, reached through generatedJNI by the stored
 * address; the public constructor allocates the struct and owns it.
 */
package com.landatia.xpgconnect.generated;

public class OnboardingSetResp_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected OnboardingSetResp_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(OnboardingSetResp_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Synchronized so that two threads, or a thread and the finalizer, cannot both see a nonzero
	 * owned address and free it twice.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_OnboardingSetResp_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setSzIp(String value) {
		generatedJNI.OnboardingSetResp_t_szIp_set(swigCPtr, this, value);
	}

	public String getSzIp() {
		return generatedJNI.OnboardingSetResp_t_szIp_get(swigCPtr, this);
	}

	public OnboardingSetResp_t() {
		this(generatedJNI.new_OnboardingSetResp_t(), true);
	}

}
