/*
 * Holds a native online-state push by pointer with an ownership flag; an owned struct is released
 * once, by delete or by finalization, whichever runs first.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native push of a device's online state.
 */
public class DeviceOnlineStateResp_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected DeviceOnlineStateResp_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(DeviceOnlineStateResp_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * A second call sees a zero pointer and returns without a native call.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_DeviceOnlineStateResp_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public DeviceOnlineStateResp_t() {
		this(generatedJNI.new_DeviceOnlineStateResp_t(), true);
	}

}
