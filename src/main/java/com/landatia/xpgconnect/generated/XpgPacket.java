/*
 * Wraps a native packet struct for Java code. swigCPtr holds the native address, and every getter
 * and setter passes it, together with this object, to a matching generatedJNI native method.
 * swigCMemOwn records whether this object frees that memory. The public constructor allocates a
 * new struct and owns it, while the protected one wraps an existing pointer with the ownership it
 * is given.
 */
package com.landatia.xpgconnect.generated;

public class XpgPacket {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected XpgPacket(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	/**
	 * Returns 0 for a null wrapper, so native code receives a zero pointer instead of the call
	 * failing in Java.
	 */
	protected static long getCPtr(XpgPacket obj) {
		return obj == null ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Synchronized, and the flag is cleared before the native free, so the struct is freed at most
	 * once. The pointer is zeroed even when not owned, so a repeat call or finalize() does
	 * nothing.
	 */
	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				generatedJNI.delete_XpgPacket(this.swigCPtr);
			}

			this.swigCPtr = 0;
		}
	}

	public void setVersion(long value) {
		generatedJNI.XpgPacket_version_set(this.swigCPtr, this, value);
	}

	public long getVersion() {
		return generatedJNI.XpgPacket_version_get(this.swigCPtr, this);
	}

	public void setDataLen(int value) {
		generatedJNI.XpgPacket_dataLen_set(this.swigCPtr, this, value);
	}

	public int getDataLen() {
		return generatedJNI.XpgPacket_dataLen_get(this.swigCPtr, this);
	}

	public void setCommand(int value) {
		generatedJNI.XpgPacket_command_set(this.swigCPtr, this, value);
	}

	public int getCommand() {
		return generatedJNI.XpgPacket_command_get(this.swigCPtr, this);
	}

	public void setData(SWIGTYPE_p_unsigned_char value) {
		generatedJNI.XpgPacket_data_set(this.swigCPtr, this,
				SWIGTYPE_p_unsigned_char.getCPtr(value));
	}

	public SWIGTYPE_p_unsigned_char getData() {
		long cPtr = generatedJNI.XpgPacket_data_get(this.swigCPtr, this);
		// A zero pointer comes back as null; otherwise the wrapper is built with ownership false.
		return cPtr == 0 ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
	}

	public void setCRC(long value) {
		generatedJNI.XpgPacket_CRC_set(this.swigCPtr, this, value);
	}

	public long getCRC() {
		return generatedJNI.XpgPacket_CRC_get(this.swigCPtr, this);
	}

	public void setFlag(short value) {
		generatedJNI.XpgPacket_flag_set(this.swigCPtr, this, value);
	}

	public short getFlag() {
		return generatedJNI.XpgPacket_flag_get(this.swigCPtr, this);
	}

	public void setNConnId(int value) {
		generatedJNI.XpgPacket_nConnId_set(this.swigCPtr, this, value);
	}

	public int getNConnId() {
		return generatedJNI.XpgPacket_nConnId_get(this.swigCPtr, this);
	}

	public void setPeerAddr(SWIGTYPE_p_sockaddr_in value) {
		generatedJNI.XpgPacket_peerAddr_set(this.swigCPtr, this,
				SWIGTYPE_p_sockaddr_in.getCPtr(value));
	}

	/**
	 * The address wrapper is built with ownership true, and a zero pointer is wrapped rather than
	 * returned as null.
	 */
	public SWIGTYPE_p_sockaddr_in getPeerAddr() {
		return new SWIGTYPE_p_sockaddr_in(
				generatedJNI.XpgPacket_peerAddr_get(this.swigCPtr, this), true);
	}

	/**
	 * Owns the new struct, so delete() or finalize() frees it.
	 */
	public XpgPacket() {
		this(generatedJNI.new_XpgPacket(), true);
	}
}
