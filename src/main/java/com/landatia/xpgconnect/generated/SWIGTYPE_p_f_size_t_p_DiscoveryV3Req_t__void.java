/*
 * Opaque holder for a native address: it exposes no fields and never releases the memory.
 */
package com.landatia.xpgconnect.generated;

public class SWIGTYPE_p_f_size_t_p_DiscoveryV3Req_t__void {
  private long swigCPtr;

  /**
   * The boolean is ignored; only cPtr is kept.
   */
  protected SWIGTYPE_p_f_size_t_p_DiscoveryV3Req_t__void(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_f_size_t_p_DiscoveryV3Req_t__void() {
    swigCPtr = 0;
  }
  
  protected static long getCPtr(SWIGTYPE_p_f_size_t_p_DiscoveryV3Req_t__void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
