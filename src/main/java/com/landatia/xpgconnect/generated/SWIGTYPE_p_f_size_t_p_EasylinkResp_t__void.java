/*
 * Carries a raw native address between Java and native calls, without owning or freeing it.
 */
package com.landatia.xpgconnect.generated;

public class SWIGTYPE_p_f_size_t_p_EasylinkResp_t__void {
  private long swigCPtr;

  protected SWIGTYPE_p_f_size_t_p_EasylinkResp_t__void(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_f_size_t_p_EasylinkResp_t__void() {
    swigCPtr = 0;
  }
  
  /**
   * A null wrapper maps to address 0.
   */
  protected static long getCPtr(SWIGTYPE_p_f_size_t_p_EasylinkResp_t__void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
