/*
 * Wraps a native struct whose single passcode field is itself a native XpgDataField. The field is
 * set by passing that object's address and read back as a new wrapper around the address native
 * code returns.
 */
package com.landatia.xpgconnect.generated;

public class LanLoginReq_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected LanLoginReq_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(LanLoginReq_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_LanLoginReq_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setPasscode(XpgDataField value) {
		generatedJNI.LanLoginReq_t_passcode_set(swigCPtr, this, XpgDataField
				.getCPtr(value), value);
	}

	public XpgDataField getPasscode() {
		long cPtr = generatedJNI.LanLoginReq_t_passcode_get(swigCPtr, this);
		// A zero address gives null. Any other address is wrapped with false as the ownership
		// argument, the same flag this class's delete() checks before freeing.
		return (cPtr == 0) ? null : new XpgDataField(cPtr, false);
	}

	public LanLoginReq_t() {
		this(generatedJNI.new_LanLoginReq_t(), true);
	}

}
