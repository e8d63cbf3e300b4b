/*
 * Holds a native connection record by pointer; the public constructor allocates one it owns, and
 * delete or finalization frees it once.
 */
package com.landatia.xpgconnect.generated;

/**
 * Wraps a native connection record.
 */
public class XpgConnection {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected XpgConnection(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Yields 0 for a null wrapper instead of throwing.
	 */
	protected static long getCPtr(XpgConnection obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				generatedJNI.delete_XpgConnection(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public XpgConnection() {
		this(generatedJNI.new_XpgConnection(), true);
	}

}
