/*
 * Wraps a native request struct with two XpgDataField members, ssid and key, plus an IP string.
 * XpgDataField values are handed to native code by address via XpgDataField.getCPtr, and the
 * getters wrap the returned address without ownership. The public constructor allocates the struct
 * and owns it until delete() or finalize() frees it.
 */
package com.landatia.xpgconnect.generated;

public class OnboardingSetReq_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected OnboardingSetReq_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(OnboardingSetReq_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_OnboardingSetReq_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setSsid(XpgDataField value) {
		// getCPtr turns a null argument into address 0. The Java object is passed as well, so it
		// stays reachable for the duration of the native call.
		generatedJNI.OnboardingSetReq_t_ssid_set(swigCPtr, this, XpgDataField
				.getCPtr(value), value);
	}

	public XpgDataField getSsid() {
		long cPtr = generatedJNI.OnboardingSetReq_t_ssid_get(swigCPtr, this);
		return (cPtr == 0) ? null : new XpgDataField(cPtr, false);
	}

	public void setKey(XpgDataField value) {
		generatedJNI.OnboardingSetReq_t_key_set(swigCPtr, this, XpgDataField
				.getCPtr(value), value);
	}

	public XpgDataField getKey() {
		long cPtr = generatedJNI.OnboardingSetReq_t_key_get(swigCPtr, this);
		return (cPtr == 0) ? null : new XpgDataField(cPtr, false);
	}

	public void setSzIp(String value) {
		generatedJNI.OnboardingSetReq_t_szIp_set(swigCPtr, this, value);
	}

	public String getSzIp() {
		return generatedJNI.OnboardingSetReq_t_szIp_get(swigCPtr, this);
	}

	public OnboardingSetReq_t() {
		this(generatedJNI.new_OnboardingSetReq_t(), true);
	}

}
