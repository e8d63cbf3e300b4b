/*
 * Gives Java access to one native endpoint struct through a pointer: each getter and setter passes
 * the pointer and this wrapper to a native accessor, so the values live only in native memory. The
 * public constructor allocates a struct this object owns, and delete or finalization frees an
 * owned struct once. XPGConnectClient passes these objects to the listener and to screens as the
 * payload of discovery and Wi-Fi setup events.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native endpoint: where a device or the cloud is reached, and what it reported about itself.
 */
public class XpgEndpoint {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	/**
	 * With cMemoryOwn false the struct stays alive after delete; only the pointer is dropped.
	 */
	protected XpgEndpoint(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(XpgEndpoint obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_XpgEndpoint(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * Stores the enum's native number; a null value throws NullPointerException before any native
	 * call.
	 */
	public void setMode(XPG_WAN_LAN value) {
		generatedJNI.XpgEndpoint_mode_set(swigCPtr, this, value.swigValue());
	}

	/**
	 * Maps the stored number back through XPG_WAN_LAN.swigToEnum, which throws
	 * IllegalArgumentException when it is neither LAN nor MQTT.
	 */
	public XPG_WAN_LAN getMode() {
		return XPG_WAN_LAN.swigToEnum(generatedJNI.XpgEndpoint_mode_get(swigCPtr, this));
	}

	public void setAddr(String value) {
		generatedJNI.XpgEndpoint_addr_set(swigCPtr, this, value);
	}

	public String getAddr() {
		return generatedJNI.XpgEndpoint_addr_get(swigCPtr, this);
	}

	public void setPort(int value) {
		generatedJNI.XpgEndpoint_port_set(swigCPtr, this, value);
	}

	public int getPort() {
		return generatedJNI.XpgEndpoint_port_get(swigCPtr, this);
	}

	public void setSzMac(String value) {
		generatedJNI.XpgEndpoint_szMac_set(swigCPtr, this, value);
	}

	public String getSzMac() {
		return generatedJNI.XpgEndpoint_szMac_get(swigCPtr, this);
	}

	public void setSzDid(String value) {
		generatedJNI.XpgEndpoint_szDid_set(swigCPtr, this, value);
	}

	public String getSzDid() {
		return generatedJNI.XpgEndpoint_szDid_get(swigCPtr, this);
	}

	public void setSzProductKey(String value) {
		generatedJNI.XpgEndpoint_szProductKey_set(swigCPtr, this, value);
	}

	public String getSzProductKey() {
		return generatedJNI.XpgEndpoint_szProductKey_get(swigCPtr, this);
	}

	public void setSzPasscode(String value) {
		generatedJNI.XpgEndpoint_szPasscode_set(swigCPtr, this, value);
	}

	public String getSzPasscode() {
		return generatedJNI.XpgEndpoint_szPasscode_get(swigCPtr, this);
	}

	public void setIsOnline(short value) {
		generatedJNI.XpgEndpoint_isOnline_set(swigCPtr, this, value);
	}

	public short getIsOnline() {
		return generatedJNI.XpgEndpoint_isOnline_get(swigCPtr, this);
	}

	public XpgEndpoint() {
		this(generatedJNI.new_XpgEndpoint(), true);
	}

}
