/*
 * Holds the address of a native struct and reads and writes its one string field through
 * generatedJNI. The no-argument constructor allocates the struct and owns it, and delete()
 * releases it.
 */
package com.landatia.xpgconnect.generated;

public class DiscoveryV3Req_t {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected DiscoveryV3Req_t(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(DiscoveryV3Req_t obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		// Zeroing the address afterwards makes a second call do nothing, such as finalize() after
		// an explicit delete().
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_DiscoveryV3Req_t(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setSzIp(String value) {
		generatedJNI.DiscoveryV3Req_t_szIp_set(swigCPtr, this, value);
	}

	public String getSzIp() {
		return generatedJNI.DiscoveryV3Req_t_szIp_get(swigCPtr, this);
	}

	public DiscoveryV3Req_t() {
		this(generatedJNI.new_DiscoveryV3Req_t(), true);
	}

}
