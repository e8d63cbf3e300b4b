/*
 * Wraps a native struct whose string fields szSsid, szKey, szInfo and szBuf and whose int index
 * are read and written through generatedJNI, each call passing the native pointer and this object.
 * Ownership works as in the packet wrapper: delete() frees the struct only when swigCMemOwn is
 * set, clears that flag first, and zeroes swigCPtr so that later delete() or finalize() calls do
 * nothing.
 */
package com.landatia.xpgconnect.generated;

public class XpgWifiConfig {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected XpgWifiConfig(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	/**
	 * Maps a null wrapper to a zero pointer for native calls.
	 */
	protected static long getCPtr(XpgWifiConfig obj) {
		return obj == null ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				generatedJNI.delete_XpgWifiConfig(this.swigCPtr);
			}

			this.swigCPtr = 0;
		}
	}

	public void setSzSsid(String value) {
		generatedJNI.XpgWifiConfig_szSsid_set(this.swigCPtr, this, value);
	}

	public String getSzSsid() {
		return generatedJNI.XpgWifiConfig_szSsid_get(this.swigCPtr, this);
	}

	public void setSzKey(String value) {
		generatedJNI.XpgWifiConfig_szKey_set(this.swigCPtr, this, value);
	}

	public String getSzKey() {
		return generatedJNI.XpgWifiConfig_szKey_get(this.swigCPtr, this);
	}

	public void setSzInfo(String value) {
		generatedJNI.XpgWifiConfig_szInfo_set(this.swigCPtr, this, value);
	}

	public String getSzInfo() {
		return generatedJNI.XpgWifiConfig_szInfo_get(this.swigCPtr, this);
	}

	public void setSzBuf(String value) {
		generatedJNI.XpgWifiConfig_szBuf_set(this.swigCPtr, this, value);
	}

	public String getSzBuf() {
		return generatedJNI.XpgWifiConfig_szBuf_get(this.swigCPtr, this);
	}

	public void setIndex(int value) {
		generatedJNI.XpgWifiConfig_index_set(this.swigCPtr, this, value);
	}

	public int getIndex() {
		return generatedJNI.XpgWifiConfig_index_get(this.swigCPtr, this);
	}

	/**
	 * Allocates a new native struct that this object owns and frees in delete().
	 */
	public XpgWifiConfig() {
		this(generatedJNI.new_XpgWifiConfig(), true);
	}
}
