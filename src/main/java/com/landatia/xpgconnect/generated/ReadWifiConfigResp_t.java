/*
 * Wraps a native struct with a short command, string ssid and key, and a short checksum, each
 * field accessed by a dedicated generatedJNI call taking the stored address and this object. The
 * public constructor allocates the struct and owns it. The protected constructor wraps an existing
 * address with whatever ownership the caller states.
 */
package com.landatia.xpgconnect.generated;

public class ReadWifiConfigResp_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected ReadWifiConfigResp_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(ReadWifiConfigResp_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			// A wrapper built with cMemoryOwn false skips the native free and only clears its
			// address, leaving the memory to whoever owns it.
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_ReadWifiConfigResp_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setCommand(short value) {
		generatedJNI.ReadWifiConfigResp_t_command_set(swigCPtr, this, value);
	}

	public short getCommand() {
		return generatedJNI.ReadWifiConfigResp_t_command_get(swigCPtr, this);
	}

	public void setSsid(String value) {
		generatedJNI.ReadWifiConfigResp_t_ssid_set(swigCPtr, this, value);
	}

	public String getSsid() {
		return generatedJNI.ReadWifiConfigResp_t_ssid_get(swigCPtr, this);
	}

	public void setKey(String value) {
		generatedJNI.ReadWifiConfigResp_t_key_set(swigCPtr, this, value);
	}

	public String getKey() {
		return generatedJNI.ReadWifiConfigResp_t_key_get(swigCPtr, this);
	}

	public void setChecksum(short value) {
		generatedJNI.ReadWifiConfigResp_t_checksum_set(swigCPtr, this, value);
	}

	public short getChecksum() {
		return generatedJNI.ReadWifiConfigResp_t_checksum_get(swigCPtr, this);
	}

	public ReadWifiConfigResp_t() {
		this(generatedJNI.new_ReadWifiConfigResp_t(), true);
	}

}
