/*
 * Wraps a native struct with short command and checksum fields, each read and written through its
 * own generatedJNI call on the stored address. The public constructor allocates the struct and
 * owns it. delete() frees it at most once and is also run by finalize().
 */
package com.landatia.xpgconnect.generated;

public class ReadWifiConfigReq_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected ReadWifiConfigReq_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(ReadWifiConfigReq_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_ReadWifiConfigReq_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * The Java short is passed on unchanged; no range check happens on this side.
	 */
	public void setCommand(short value) {
		generatedJNI.ReadWifiConfigReq_t_command_set(swigCPtr, this, value);
	}

	public short getCommand() {
		return generatedJNI.ReadWifiConfigReq_t_command_get(swigCPtr, this);
	}

	public void setChecksum(short value) {
		generatedJNI.ReadWifiConfigReq_t_checksum_set(swigCPtr, this, value);
	}

	public short getChecksum() {
		return generatedJNI.ReadWifiConfigReq_t_checksum_get(swigCPtr, this);
	}

	public ReadWifiConfigReq_t() {
		this(generatedJNI.new_ReadWifiConfigReq_t(), true);
	}

}
