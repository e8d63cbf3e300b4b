/*
 * Opaque long-valued handle for a native address, readable only via getCPtr with null mapped to 0.
 * futureUse is ignored and nothing is freed.
 */
package com.landatia.xpgconnect.generated;

public class SWIGTYPE_p_f_size_t_p_DiscoveryV1Req_t__void {
	private long swigCPtr;

	protected SWIGTYPE_p_f_size_t_p_DiscoveryV1Req_t__void(long cPtr,
			boolean futureUse) {
		swigCPtr = cPtr;
	}

	protected SWIGTYPE_p_f_size_t_p_DiscoveryV1Req_t__void() {
		swigCPtr = 0;
	}

	protected static long getCPtr(
			SWIGTYPE_p_f_size_t_p_DiscoveryV1Req_t__void obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
}
