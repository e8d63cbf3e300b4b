/*
 * Holds a native address as a long, read only through getCPtr, which returns 0 for null.
 */
package com.landatia.xpgconnect.generated;

public class SWIGTYPE_p_sockaddr_in {
  private long swigCPtr;

  protected SWIGTYPE_p_sockaddr_in(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_sockaddr_in() {
    swigCPtr = 0;
  }
  
  protected static long getCPtr(SWIGTYPE_p_sockaddr_in obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
