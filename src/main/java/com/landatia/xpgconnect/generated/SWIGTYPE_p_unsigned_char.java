/*
 * Holds a raw native pointer to unsigned char without owning it: there is no delete or finalizer,
 * and getCPtr gives 0 for null.
 */
package com.landatia.xpgconnect.generated;

public class SWIGTYPE_p_unsigned_char {
	private long swigCPtr;

	protected SWIGTYPE_p_unsigned_char(long cPtr, boolean futureUse) {
		swigCPtr = cPtr;
	}

	protected SWIGTYPE_p_unsigned_char() {
		swigCPtr = 0;
	}

	protected static long getCPtr(SWIGTYPE_p_unsigned_char obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
}
