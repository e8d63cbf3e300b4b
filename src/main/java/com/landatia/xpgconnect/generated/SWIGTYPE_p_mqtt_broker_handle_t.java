/*
 * Keeps a native handle address as a long and never frees it.
 */
package com.landatia.xpgconnect.generated;

public class SWIGTYPE_p_mqtt_broker_handle_t {
  private long swigCPtr;

  protected SWIGTYPE_p_mqtt_broker_handle_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }
  
  protected SWIGTYPE_p_mqtt_broker_handle_t() {
    swigCPtr = 0;
  }
  
  /**
   * A null wrapper yields address 0.
   */
  protected static long getCPtr(SWIGTYPE_p_mqtt_broker_handle_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
