package com.landatia.xpgconnect.generated;

/**
 * Wraps a native binding query reply (version 2) for one bound device.
 */
public class BindingGetV2Resp_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected BindingGetV2Resp_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(BindingGetV2Resp_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_BindingGetV2Resp_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setDid(XpgDataField value) {
		generatedJNI.BindingGetV2Resp_t_did_set(swigCPtr, this, XpgDataField.getCPtr(value), value);
	}

	public XpgDataField getDid() {
		long cPtr = generatedJNI.BindingGetV2Resp_t_did_get(swigCPtr, this);
		return (cPtr == 0) ? null : new XpgDataField(cPtr, false);
	}

	public void setIsOnline(short value) {
		generatedJNI.BindingGetV2Resp_t_isOnline_set(swigCPtr, this, value);
	}

	public short getIsOnline() {
		return generatedJNI.BindingGetV2Resp_t_isOnline_get(swigCPtr, this);
	}

	public void setMac(XpgDataField value) {
		generatedJNI.BindingGetV2Resp_t_mac_set(swigCPtr, this, XpgDataField.getCPtr(value), value);
	}

	public XpgDataField getMac() {
		long cPtr = generatedJNI.BindingGetV2Resp_t_mac_get(swigCPtr, this);
		return (cPtr == 0) ? null : new XpgDataField(cPtr, false);
	}

	public void setPasscode(XpgDataField value) {
		generatedJNI.BindingGetV2Resp_t_passcode_set(swigCPtr, this, XpgDataField.getCPtr(value), value);
	}

	public XpgDataField getPasscode() {
		long cPtr = generatedJNI.BindingGetV2Resp_t_passcode_get(swigCPtr, this);
		return (cPtr == 0) ? null : new XpgDataField(cPtr, false);
	}

	public void setProductKey(XpgDataField value) {
		generatedJNI.BindingGetV2Resp_t_productKey_set(swigCPtr, this, XpgDataField.getCPtr(value), value);
	}

	public XpgDataField getProductKey() {
		long cPtr = generatedJNI.BindingGetV2Resp_t_productKey_get(swigCPtr, this);
		return (cPtr == 0) ? null : new XpgDataField(cPtr, false);
	}

	public BindingGetV2Resp_t() {
		this(generatedJNI.new_BindingGetV2Resp_t(), true);
	}

}
