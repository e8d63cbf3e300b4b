/*
 * Wraps a native struct holding one XpgDataField passcode. setPasscode passes the field object's
 * address, and getPasscode returns a non-owning wrapper over the address native code returns, or
 * null for zero.
 */
package com.landatia.xpgconnect.generated;

public class PasscodeResp_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected PasscodeResp_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(PasscodeResp_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_PasscodeResp_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setPasscode(XpgDataField value) {
		generatedJNI.PasscodeResp_t_passcode_set(swigCPtr, this,
				XpgDataField.getCPtr(value), value);
	}

	public XpgDataField getPasscode() {
		long cPtr = generatedJNI.PasscodeResp_t_passcode_get(swigCPtr, this);
		return (cPtr == 0) ? null : new XpgDataField(cPtr, false);
	}

	/**
	 * The new struct is owned by this wrapper, so only its delete() call frees it.
	 */
	public PasscodeResp_t() {
		this(generatedJNI.new_PasscodeResp_t(), true);
	}

}
