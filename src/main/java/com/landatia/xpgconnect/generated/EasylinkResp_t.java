/*
 * Wraps a native struct holding a command number, a MAC string, a version number and an IP string,
 * each read and written by its own generatedJNI call on the stored address. The public constructor
 * allocates the struct and takes ownership. delete(), called directly or from finalize(), frees it
 * at most once.
 */
package com.landatia.xpgconnect.generated;

public class EasylinkResp_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected EasylinkResp_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(EasylinkResp_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			// Only an owning wrapper frees the native memory; one built with cMemoryOwn false just
			// forgets the address.
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_EasylinkResp_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setCommand(int value) {
		generatedJNI.EasylinkResp_t_command_set(swigCPtr, this, value);
	}

	public int getCommand() {
		return generatedJNI.EasylinkResp_t_command_get(swigCPtr, this);
	}

	public void setMAC(String value) {
		generatedJNI.EasylinkResp_t_MAC_set(swigCPtr, this, value);
	}

	public String getMAC() {
		return generatedJNI.EasylinkResp_t_MAC_get(swigCPtr, this);
	}

	public void setVersion(int value) {
		generatedJNI.EasylinkResp_t_version_set(swigCPtr, this, value);
	}

	public int getVersion() {
		return generatedJNI.EasylinkResp_t_version_get(swigCPtr, this);
	}

	public void setSzIp(String value) {
		generatedJNI.EasylinkResp_t_szIp_set(swigCPtr, this, value);
	}

	public String getSzIp() {
		return generatedJNI.EasylinkResp_t_szIp_get(swigCPtr, this);
	}

	public EasylinkResp_t() {
		this(generatedJNI.new_EasylinkResp_t(), true);
	}

}
