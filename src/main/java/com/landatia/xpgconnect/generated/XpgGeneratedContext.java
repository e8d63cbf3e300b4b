/*
 * Exposes a native context struct to Java as 36 message kinds, each with a public slot and an
 * Internal slot, and each slot has a setter and a getter that forward to generatedJNI with the
 * stored struct address. A wrapper is created either by the public constructor, which allocates a
 * struct and owns it, or by the protected constructor, which adopts an existing address with a
 * caller-chosen ownership flag. delete, called directly or from finalize, frees the struct only
 * when this wrapper owns it, then zeroes the address. Accessors read swigCPtr without checking it,
 * so after delete they pass an address of 0.
 */
package com.landatia.xpgconnect.generated;

/**
 * All state is the two fields below, so any number of Java wrappers can point at one struct, but
 * at most one should hold the ownership flag. Otherwise delete would free the same address more
 * than once.
 */
public class XpgGeneratedContext {
  /**
   * Native address of the struct, or 0 once delete has run. Every accessor reads it directly, so
   * nothing stops a call on a deleted wrapper from reaching the native side with 0.
   */
  private long swigCPtr;
  /**
   * True only when this wrapper is responsible for freeing the struct. delete clears it before
   * freeing, so the native delete runs at most once per wrapper.
   */
  protected boolean swigCMemOwn;

  /**
   * Adopts an address that already exists. Passing true makes this wrapper free that struct on
   * delete or finalize. Passing false leaves freeing to whoever else holds it, for example another
   * wrapper or native code.
   */
  protected XpgGeneratedContext(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Unwraps a wrapper to its raw address for passing to native code. A null wrapper yields 0, so
   * passing null where a context is expected sends a null address rather than throwing a
   * NullPointerException.
   */
  protected static long getCPtr(XpgGeneratedContext obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the struct when the garbage collector finalizes an owning wrapper that was never deleted
   * explicitly. Because delete is idempotent, an explicit delete followed by finalization frees
   * nothing twice. The annotation silences the deprecation warning that Object.finalize carries.
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that an explicit call and a finalizer call, or two explicit calls, cannot both
   * see the same nonzero owned address. Trace: address 0x1000, owned true gives owned false, the
   * native free on 0x1000, then address 0. A second call sees 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // A borrowed wrapper, whose ownership flag is false, skips the native free but still has its
      // address zeroed below, so it stops referring to a struct it never controlled.
      if (swigCMemOwn) {
        // Cleared before the native call. If the native delete throws, the flag is already false,
        // and a retry or the finalizer will not try to free the same address again.
        swigCMemOwn = false;
        generatedJNI.delete_XpgGeneratedContext(swigCPtr);
      }
      // Zeroed whether or not the struct was freed, which is what makes every later delete a
      // no-op.
      swigCPtr = 0;
    }
  }

  /**
   * Stores the address held by value into the struct's public WriteWifiConfigReq slot, overwriting
   * what was there. Nothing is returned, so read the old value with the getter first if it has to
   * be restored later.
   */
  public void setOnWriteWifiConfigReq(SWIGTYPE_p_f_size_t_p_WriteWifiConfigReq_t_int__void value) {
    // The wrapper itself is passed along with its address. As a JNI argument it stays reachable
    // for the length of the native call, so finalize cannot free the struct while the call is
    // running.
    generatedJNI.XpgGeneratedContext_onWriteWifiConfigReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_WriteWifiConfigReq_t_int__void.getCPtr(value));
  }

  /**
   * Reads the slot's current address. A value of 0 comes back as null, which means the slot is
   * empty, not that the read failed.
   */
  public SWIGTYPE_p_f_size_t_p_WriteWifiConfigReq_t_int__void getOnWriteWifiConfigReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onWriteWifiConfigReq_get(swigCPtr, this);
    // The returned wrapper is built with ownership false, so deleting or finalizing it never frees
    // the address stored in the slot. The slot keeps its value no matter what happens to the
    // returned object.
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_WriteWifiConfigReq_t_int__void(cPtr, false);
  }

  /**
   * The Internal slot uses its own native setter, separate from the public one above, although
   * both take the same wrapper type. A handle read from either getter of this kind can therefore
   * be passed to either setter.
   */
  public void setOnInternalWriteWifiConfigReq(SWIGTYPE_p_f_size_t_p_WriteWifiConfigReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalWriteWifiConfigReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_WriteWifiConfigReq_t_int__void.getCPtr(value));
  }

  /**
   * Builds a fresh wrapper on every call, so two reads of an unchanged slot give objects that
   * differ under ==. Do not rely on object identity to detect a change.
   */
  public SWIGTYPE_p_f_size_t_p_WriteWifiConfigReq_t_int__void getOnInternalWriteWifiConfigReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalWriteWifiConfigReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_WriteWifiConfigReq_t_int__void(cPtr, false);
  }

  /**
   * OnboardingSetReq slots take a different wrapper type from the WriteWifiConfig slots. Passing a
   * handle from one kind into another kind's setter fails at compile time instead of storing a
   * mismatched address.
   */
  public void setOnOnboardingSetReq(SWIGTYPE_p_f_size_t_p_OnboardingSetReq_t__void value) {
    generatedJNI.XpgGeneratedContext_onOnboardingSetReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_OnboardingSetReq_t__void.getCPtr(value));
  }

  /**
   * The returned wrapper captures the address as a long at the time of the read. A later
   * setOnOnboardingSetReq does not change what an earlier result holds, so read again after every
   * write.
   */
  public SWIGTYPE_p_f_size_t_p_OnboardingSetReq_t__void getOnOnboardingSetReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onOnboardingSetReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_OnboardingSetReq_t__void(cPtr, false);
  }

  /**
   * Writes only the Internal OnboardingSetReq slot, through its own native entry point. The public
   * slot set at the setter above keeps whatever it held.
   */
  public void setOnInternalOnboardingSetReq(SWIGTYPE_p_f_size_t_p_OnboardingSetReq_t__void value) {
    generatedJNI.XpgGeneratedContext_onInternalOnboardingSetReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_OnboardingSetReq_t__void.getCPtr(value));
  }

  /**
   * Returns null when the Internal slot holds 0. That is the state to expect if nothing has ever
   * been written to it through this wrapper or native code.
   */
  public SWIGTYPE_p_f_size_t_p_OnboardingSetReq_t__void getOnInternalOnboardingSetReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalOnboardingSetReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_OnboardingSetReq_t__void(cPtr, false);
  }

  /**
   * The Resp slot of WriteWifiConfig has its own wrapper type, distinct from the Req slot's. The
   * Req and Resp handlers of one kind cannot be swapped by mistake.
   */
  public void setOnWriteWifiConfigResp(SWIGTYPE_p_f_size_t_p_WriteWifiConfigResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onWriteWifiConfigResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_WriteWifiConfigResp_t_int__void.getCPtr(value));
  }

  /**
   * Delegates to the native getter with swigCPtr as it stands. If delete has already run, the
   * address passed is 0.
   */
  public SWIGTYPE_p_f_size_t_p_WriteWifiConfigResp_t_int__void getOnWriteWifiConfigResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onWriteWifiConfigResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_WriteWifiConfigResp_t_int__void(cPtr, false);
  }

  /**
   * Like every setter here, this is not synchronized, unlike delete. Writes and delete have no
   * ordering between them, so callers that share a wrapper across threads must arrange one
   * themselves.
   */
  public void setOnInternalWriteWifiConfigResp(SWIGTYPE_p_f_size_t_p_WriteWifiConfigResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalWriteWifiConfigResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_WriteWifiConfigResp_t_int__void.getCPtr(value));
  }

  /**
   * Yields a non-owning wrapper or null, following the same 0-to-null rule as every getter in this
   * class.
   */
  public SWIGTYPE_p_f_size_t_p_WriteWifiConfigResp_t_int__void getOnInternalWriteWifiConfigResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalWriteWifiConfigResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_WriteWifiConfigResp_t_int__void(cPtr, false);
  }

  /**
   * Sets the public OnboardingSetResp slot. Its wrapper type differs from the OnboardingSetReq
   * slots, matching the split between Req and Resp seen in every kind that has both.
   */
  public void setOnOnboardingSetResp(SWIGTYPE_p_f_size_t_p_OnboardingSetResp_t__void value) {
    generatedJNI.XpgGeneratedContext_onOnboardingSetResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_OnboardingSetResp_t__void.getCPtr(value));
  }

  /**
   * Each call crosses into native code and allocates a wrapper, so a caller that reads the same
   * slot in a loop pays that cost every time.
   */
  public SWIGTYPE_p_f_size_t_p_OnboardingSetResp_t__void getOnOnboardingSetResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onOnboardingSetResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_OnboardingSetResp_t__void(cPtr, false);
  }

  /**
   * Separate native accessor from the public OnboardingSetResp slot, so the two can hold different
   * addresses at the same time.
   */
  public void setOnInternalOnboardingSetResp(SWIGTYPE_p_f_size_t_p_OnboardingSetResp_t__void value) {
    generatedJNI.XpgGeneratedContext_onInternalOnboardingSetResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_OnboardingSetResp_t__void.getCPtr(value));
  }

  /**
   * A null result here says nothing about the public OnboardingSetResp slot, which has to be read
   * through its own getter.
   */
  public SWIGTYPE_p_f_size_t_p_OnboardingSetResp_t__void getOnInternalOnboardingSetResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalOnboardingSetResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_OnboardingSetResp_t__void(cPtr, false);
  }

  /**
   * The V1 and V3 discovery kinds use different wrapper types, so a V1 handle cannot be stored in
   * a V3 slot.
   */
  public void setOnDiscoveryV1Req(SWIGTYPE_p_f_size_t_p_DiscoveryV1Req_t__void value) {
    generatedJNI.XpgGeneratedContext_onDiscoveryV1Req_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_DiscoveryV1Req_t__void.getCPtr(value));
  }

  /**
   * Returns null for an empty public DiscoveryV1Req slot. Otherwise it returns a non-owning view
   * of the stored address.
   */
  public SWIGTYPE_p_f_size_t_p_DiscoveryV1Req_t__void getOnDiscoveryV1Req() {
    long cPtr = generatedJNI.XpgGeneratedContext_onDiscoveryV1Req_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_DiscoveryV1Req_t__void(cPtr, false);
  }

  /**
   * Stores into the Internal DiscoveryV1Req slot. Passing the wrapper along with swigCPtr keeps it
   * alive for the duration of the call, as described for the first setter.
   */
  public void setOnInternalDiscoveryV1Req(SWIGTYPE_p_f_size_t_p_DiscoveryV1Req_t__void value) {
    generatedJNI.XpgGeneratedContext_onInternalDiscoveryV1Req_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_DiscoveryV1Req_t__void.getCPtr(value));
  }

  /**
   * A fresh non-owning wrapper each time, with the address captured at the time of the read.
   */
  public SWIGTYPE_p_f_size_t_p_DiscoveryV1Req_t__void getOnInternalDiscoveryV1Req() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalDiscoveryV1Req_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_DiscoveryV1Req_t__void(cPtr, false);
  }

  /**
   * The public slot for the V3 request kind, with its own wrapper type and native setter,
   * independent of the V1 slots above.
   */
  public void setOnDiscoveryV3Req(SWIGTYPE_p_f_size_t_p_DiscoveryV3Req_t__void value) {
    generatedJNI.XpgGeneratedContext_onDiscoveryV3Req_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_DiscoveryV3Req_t__void.getCPtr(value));
  }

  /**
   * The 0-to-null mapping means callers must null-check before using the result.
   */
  public SWIGTYPE_p_f_size_t_p_DiscoveryV3Req_t__void getOnDiscoveryV3Req() {
    long cPtr = generatedJNI.XpgGeneratedContext_onDiscoveryV3Req_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_DiscoveryV3Req_t__void(cPtr, false);
  }

  /**
   * Overwrites the Internal DiscoveryV3Req slot without returning its previous value.
   */
  public void setOnInternalDiscoveryV3Req(SWIGTYPE_p_f_size_t_p_DiscoveryV3Req_t__void value) {
    generatedJNI.XpgGeneratedContext_onInternalDiscoveryV3Req_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_DiscoveryV3Req_t__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_DiscoveryV3Req_t__void getOnInternalDiscoveryV3Req() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalDiscoveryV3Req_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_DiscoveryV3Req_t__void(cPtr, false);
  }

  /**
   * Discovery responses take their own wrapper types. Request and response handles of the same
   * version are not interchangeable.
   */
  public void setOnDiscoveryV1Resp(SWIGTYPE_p_f_size_t_p_DiscoveryV1Resp_t__void value) {
    generatedJNI.XpgGeneratedContext_onDiscoveryV1Resp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_DiscoveryV1Resp_t__void.getCPtr(value));
  }

  /**
   * Non-owning result: letting it be garbage-collected leaves the slot's address untouched.
   */
  public SWIGTYPE_p_f_size_t_p_DiscoveryV1Resp_t__void getOnDiscoveryV1Resp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onDiscoveryV1Resp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_DiscoveryV1Resp_t__void(cPtr, false);
  }

  /**
   * Internal DiscoveryV1Resp slot, written through a native entry point separate from the public
   * one.
   */
  public void setOnInternalDiscoveryV1Resp(SWIGTYPE_p_f_size_t_p_DiscoveryV1Resp_t__void value) {
    generatedJNI.XpgGeneratedContext_onInternalDiscoveryV1Resp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_DiscoveryV1Resp_t__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_DiscoveryV1Resp_t__void getOnInternalDiscoveryV1Resp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalDiscoveryV1Resp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_DiscoveryV1Resp_t__void(cPtr, false);
  }

  /**
   * Public DiscoveryV3Resp slot, independent of the V1 response slots because it uses a separate
   * wrapper type and accessor pair.
   */
  public void setOnDiscoveryV3Resp(SWIGTYPE_p_f_size_t_p_DiscoveryV3Resp_t__void value) {
    generatedJNI.XpgGeneratedContext_onDiscoveryV3Resp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_DiscoveryV3Resp_t__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_DiscoveryV3Resp_t__void getOnDiscoveryV3Resp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onDiscoveryV3Resp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_DiscoveryV3Resp_t__void(cPtr, false);
  }

  /**
   * Internal DiscoveryV3Resp slot. Its value can differ from the public slot's at any time.
   */
  public void setOnInternalDiscoveryV3Resp(SWIGTYPE_p_f_size_t_p_DiscoveryV3Resp_t__void value) {
    generatedJNI.XpgGeneratedContext_onInternalDiscoveryV3Resp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_DiscoveryV3Resp_t__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_DiscoveryV3Resp_t__void getOnInternalDiscoveryV3Resp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalDiscoveryV3Resp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_DiscoveryV3Resp_t__void(cPtr, false);
  }

  /**
   * EasylinkResp is one of the kinds that has only a Resp pair of slots here, with no matching Req
   * accessors in this class.
   */
  public void setOnEasylinkResp(SWIGTYPE_p_f_size_t_p_EasylinkResp_t__void value) {
    generatedJNI.XpgGeneratedContext_onEasylinkResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_EasylinkResp_t__void.getCPtr(value));
  }

  /**
   * Returns null for an empty public EasylinkResp slot, or a non-owning view of its address.
   */
  public SWIGTYPE_p_f_size_t_p_EasylinkResp_t__void getOnEasylinkResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onEasylinkResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_EasylinkResp_t__void(cPtr, false);
  }

  /**
   * Internal EasylinkResp slot. It shares its wrapper type with the public slot, so a handle read
   * from one can be written to the other.
   */
  public void setOnInternalEasylinkResp(SWIGTYPE_p_f_size_t_p_EasylinkResp_t__void value) {
    generatedJNI.XpgGeneratedContext_onInternalEasylinkResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_EasylinkResp_t__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_EasylinkResp_t__void getOnInternalEasylinkResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalEasylinkResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_EasylinkResp_t__void(cPtr, false);
  }

  /**
   * BootstrapResp also has Resp slots only in this class.
   */
  public void setOnBootstrapResp(SWIGTYPE_p_f_size_t_p_BootstrapResp_t__void value) {
    generatedJNI.XpgGeneratedContext_onBootstrapResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_BootstrapResp_t__void.getCPtr(value));
  }

  /**
   * Two calls return distinct wrapper objects even when the slot has not changed between them.
   */
  public SWIGTYPE_p_f_size_t_p_BootstrapResp_t__void getOnBootstrapResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onBootstrapResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_BootstrapResp_t__void(cPtr, false);
  }

  /**
   * Writes the Internal BootstrapResp slot. When delete has already run, the struct address passed
   * is 0.
   */
  public void setOnInternalBootstrapResp(SWIGTYPE_p_f_size_t_p_BootstrapResp_t__void value) {
    generatedJNI.XpgGeneratedContext_onInternalBootstrapResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_BootstrapResp_t__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_BootstrapResp_t__void getOnInternalBootstrapResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalBootstrapResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_BootstrapResp_t__void(cPtr, false);
  }

  /**
   * PasscodeReq and PasscodeResp take different wrapper types. The compiler rejects storing one in
   * the other's slot.
   */
  public void setOnPasscodeReq(SWIGTYPE_p_f_size_t_p_PasscodeReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onPasscodeReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_PasscodeReq_t_int__void.getCPtr(value));
  }

  /**
   * Snapshot read: the result keeps the address it saw even if the slot is overwritten afterward.
   */
  public SWIGTYPE_p_f_size_t_p_PasscodeReq_t_int__void getOnPasscodeReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onPasscodeReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_PasscodeReq_t_int__void(cPtr, false);
  }

  /**
   * Internal PasscodeReq slot, with its own native accessor pair separate from the public slot's.
   */
  public void setOnInternalPasscodeReq(SWIGTYPE_p_f_size_t_p_PasscodeReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalPasscodeReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_PasscodeReq_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_PasscodeReq_t_int__void getOnInternalPasscodeReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalPasscodeReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_PasscodeReq_t_int__void(cPtr, false);
  }

  /**
   * Public PasscodeResp slot. Setting it leaves both PasscodeReq slots as they were.
   */
  public void setOnPasscodeResp(SWIGTYPE_p_f_size_t_p_PasscodeResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onPasscodeResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_PasscodeResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_PasscodeResp_t_int__void getOnPasscodeResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onPasscodeResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_PasscodeResp_t_int__void(cPtr, false);
  }

  /**
   * Internal PasscodeResp slot, with the same write-and-forget contract as every setter here.
   */
  public void setOnInternalPasscodeResp(SWIGTYPE_p_f_size_t_p_PasscodeResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalPasscodeResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_PasscodeResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_PasscodeResp_t_int__void getOnInternalPasscodeResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalPasscodeResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_PasscodeResp_t_int__void(cPtr, false);
  }

  /**
   * LanLoginReq slots, with a wrapper type distinct from LanLoginResp below.
   */
  public void setOnLanLoginReq(SWIGTYPE_p_f_size_t_p_LanLoginReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onLanLoginReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_LanLoginReq_t_int__void.getCPtr(value));
  }

  /**
   * Null means the public LanLoginReq slot holds 0.
   */
  public SWIGTYPE_p_f_size_t_p_LanLoginReq_t_int__void getOnLanLoginReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onLanLoginReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_LanLoginReq_t_int__void(cPtr, false);
  }

  /**
   * Internal LanLoginReq slot. Read it back with its own getter, not with the public one.
   */
  public void setOnInternalLanLoginReq(SWIGTYPE_p_f_size_t_p_LanLoginReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalLanLoginReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_LanLoginReq_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_LanLoginReq_t_int__void getOnInternalLanLoginReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalLanLoginReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_LanLoginReq_t_int__void(cPtr, false);
  }

  /**
   * Public LanLoginResp slot, written through its own native entry point.
   */
  public void setOnLanLoginResp(SWIGTYPE_p_f_size_t_p_LanLoginResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onLanLoginResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_LanLoginResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_LanLoginResp_t_int__void getOnLanLoginResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onLanLoginResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_LanLoginResp_t_int__void(cPtr, false);
  }

  /**
   * Internal LanLoginResp slot. It keeps its own value regardless of the public slot.
   */
  public void setOnInternalLanLoginResp(SWIGTYPE_p_f_size_t_p_LanLoginResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalLanLoginResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_LanLoginResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_LanLoginResp_t_int__void getOnInternalLanLoginResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalLanLoginResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_LanLoginResp_t_int__void(cPtr, false);
  }

  /**
   * ModuleVersionReq slots. Req and Resp each have their own wrapper type, as with the other
   * kinds.
   */
  public void setOnModuleVersionReq(SWIGTYPE_p_f_size_t_p_ModuleVersionReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onModuleVersionReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_ModuleVersionReq_t_int__void.getCPtr(value));
  }

  /**
   * The returned non-owning wrapper must not be treated as keeping the slot alive or as clearing
   * it. It is only a copy of the address.
   */
  public SWIGTYPE_p_f_size_t_p_ModuleVersionReq_t_int__void getOnModuleVersionReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onModuleVersionReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_ModuleVersionReq_t_int__void(cPtr, false);
  }

  /**
   * Internal ModuleVersionReq slot, with the same wrapper type as the public slot above.
   */
  public void setOnInternalModuleVersionReq(SWIGTYPE_p_f_size_t_p_ModuleVersionReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalModuleVersionReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_ModuleVersionReq_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_ModuleVersionReq_t_int__void getOnInternalModuleVersionReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalModuleVersionReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_ModuleVersionReq_t_int__void(cPtr, false);
  }

  /**
   * Public ModuleVersionResp slot. Each write replaces the stored address outright.
   */
  public void setOnModuleVersionResp(SWIGTYPE_p_f_size_t_p_ModuleVersionResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onModuleVersionResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_ModuleVersionResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_ModuleVersionResp_t_int__void getOnModuleVersionResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onModuleVersionResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_ModuleVersionResp_t_int__void(cPtr, false);
  }

  /**
   * Internal ModuleVersionResp slot, independent of the public one.
   */
  public void setOnInternalModuleVersionResp(SWIGTYPE_p_f_size_t_p_ModuleVersionResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalModuleVersionResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_ModuleVersionResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_ModuleVersionResp_t_int__void getOnInternalModuleVersionResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalModuleVersionResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_ModuleVersionResp_t_int__void(cPtr, false);
  }

  /**
   * WifiListReq slots. Their handles are not interchangeable with WifiListResp handles.
   */
  public void setOnWifiListReq(SWIGTYPE_p_f_size_t_p_WifiListReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onWifiListReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_WifiListReq_t_int__void.getCPtr(value));
  }

  /**
   * Each read is a native call that yields either null or a fresh non-owning wrapper.
   */
  public SWIGTYPE_p_f_size_t_p_WifiListReq_t_int__void getOnWifiListReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onWifiListReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_WifiListReq_t_int__void(cPtr, false);
  }

  /**
   * Internal WifiListReq slot, using its own native setter.
   */
  public void setOnInternalWifiListReq(SWIGTYPE_p_f_size_t_p_WifiListReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalWifiListReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_WifiListReq_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_WifiListReq_t_int__void getOnInternalWifiListReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalWifiListReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_WifiListReq_t_int__void(cPtr, false);
  }

  /**
   * Public WifiListResp slot, overwritten in place.
   */
  public void setOnWifiListResp(SWIGTYPE_p_f_size_t_p_WifiListResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onWifiListResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_WifiListResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_WifiListResp_t_int__void getOnWifiListResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onWifiListResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_WifiListResp_t_int__void(cPtr, false);
  }

  /**
   * Internal WifiListResp slot. A value stored here is read back only through
   * getOnInternalWifiListResp.
   */
  public void setOnInternalWifiListResp(SWIGTYPE_p_f_size_t_p_WifiListResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalWifiListResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_WifiListResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_WifiListResp_t_int__void getOnInternalWifiListResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalWifiListResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_WifiListResp_t_int__void(cPtr, false);
  }

  /**
   * SerialPortConfigReq slots, with their own wrapper type apart from the response slots.
   */
  public void setOnSerialPortConfigReq(SWIGTYPE_p_f_size_t_p_SerialPortConfigReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onSerialPortConfigReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_SerialPortConfigReq_t_int__void.getCPtr(value));
  }

  /**
   * A result captured before a later write keeps the older address.
   */
  public SWIGTYPE_p_f_size_t_p_SerialPortConfigReq_t_int__void getOnSerialPortConfigReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onSerialPortConfigReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_SerialPortConfigReq_t_int__void(cPtr, false);
  }

  /**
   * Internal SerialPortConfigReq slot.
   */
  public void setOnInternalSerialPortConfigReq(SWIGTYPE_p_f_size_t_p_SerialPortConfigReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalSerialPortConfigReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_SerialPortConfigReq_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_SerialPortConfigReq_t_int__void getOnInternalSerialPortConfigReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalSerialPortConfigReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_SerialPortConfigReq_t_int__void(cPtr, false);
  }

  /**
   * Public SerialPortConfigResp slot. Writing it leaves the request slots unchanged.
   */
  public void setOnSerialPortConfigResp(SWIGTYPE_p_f_size_t_p_SerialPortConfigResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onSerialPortConfigResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_SerialPortConfigResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_SerialPortConfigResp_t_int__void getOnSerialPortConfigResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onSerialPortConfigResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_SerialPortConfigResp_t_int__void(cPtr, false);
  }

  /**
   * Internal SerialPortConfigResp slot, paired with the public slot by wrapper type.
   */
  public void setOnInternalSerialPortConfigResp(SWIGTYPE_p_f_size_t_p_SerialPortConfigResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalSerialPortConfigResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_SerialPortConfigResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_SerialPortConfigResp_t_int__void getOnInternalSerialPortConfigResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalSerialPortConfigResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_SerialPortConfigResp_t_int__void(cPtr, false);
  }

  /**
   * UserRegisterReq slots. Request and response handles have distinct types.
   */
  public void setOnUserRegisterReq(SWIGTYPE_p_f_size_t_p_UserRegisterReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onUserRegisterReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_UserRegisterReq_t_int__void.getCPtr(value));
  }

  /**
   * Null here means the public UserRegisterReq slot is empty.
   */
  public SWIGTYPE_p_f_size_t_p_UserRegisterReq_t_int__void getOnUserRegisterReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onUserRegisterReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_UserRegisterReq_t_int__void(cPtr, false);
  }

  /**
   * Internal UserRegisterReq slot, with a native accessor separate from the public one.
   */
  public void setOnInternalUserRegisterReq(SWIGTYPE_p_f_size_t_p_UserRegisterReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalUserRegisterReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_UserRegisterReq_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_UserRegisterReq_t_int__void getOnInternalUserRegisterReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalUserRegisterReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_UserRegisterReq_t_int__void(cPtr, false);
  }

  /**
   * Public UserRegisterResp slot.
   */
  public void setOnUserRegisterResp(SWIGTYPE_p_f_size_t_p_UserRegisterResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onUserRegisterResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_UserRegisterResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_UserRegisterResp_t_int__void getOnUserRegisterResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onUserRegisterResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_UserRegisterResp_t_int__void(cPtr, false);
  }

  /**
   * Internal UserRegisterResp slot. It accepts the same wrapper type as the public response slot.
   */
  public void setOnInternalUserRegisterResp(SWIGTYPE_p_f_size_t_p_UserRegisterResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalUserRegisterResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_UserRegisterResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_UserRegisterResp_t_int__void getOnInternalUserRegisterResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalUserRegisterResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_UserRegisterResp_t_int__void(cPtr, false);
  }

  /**
   * BindingSetReq slots. The binding kinds below (Set, Get, GetV2, Del) each use separate wrapper
   * types, so their handles cannot be mixed.
   */
  public void setOnBindingSetReq(SWIGTYPE_p_f_size_t_p_BindingSetReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onBindingSetReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_BindingSetReq_t_int__void.getCPtr(value));
  }

  /**
   * The returned wrapper has ownership false and never frees the stored address.
   */
  public SWIGTYPE_p_f_size_t_p_BindingSetReq_t_int__void getOnBindingSetReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onBindingSetReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_BindingSetReq_t_int__void(cPtr, false);
  }

  /**
   * Internal BindingSetReq slot.
   */
  public void setOnInternalBindingSetReq(SWIGTYPE_p_f_size_t_p_BindingSetReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalBindingSetReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_BindingSetReq_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_BindingSetReq_t_int__void getOnInternalBindingSetReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalBindingSetReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_BindingSetReq_t_int__void(cPtr, false);
  }

  /**
   * Public BindingSetResp slot, written through its own native entry point.
   */
  public void setOnBindingSetResp(SWIGTYPE_p_f_size_t_p_BindingSetResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onBindingSetResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_BindingSetResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_BindingSetResp_t_int__void getOnBindingSetResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onBindingSetResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_BindingSetResp_t_int__void(cPtr, false);
  }

  /**
   * Internal BindingSetResp slot.
   */
  public void setOnInternalBindingSetResp(SWIGTYPE_p_f_size_t_p_BindingSetResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalBindingSetResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_BindingSetResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_BindingSetResp_t_int__void getOnInternalBindingSetResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalBindingSetResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_BindingSetResp_t_int__void(cPtr, false);
  }

  /**
   * BindingGetReq slots, whose type is distinct from the BindingGetV2Req slots further down.
   */
  public void setOnBindingGetReq(SWIGTYPE_p_f_size_t_p_BindingGetReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onBindingGetReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_BindingGetReq_t_int__void.getCPtr(value));
  }

  /**
   * Returns a fresh wrapper or null on every call, never a cached one.
   */
  public SWIGTYPE_p_f_size_t_p_BindingGetReq_t_int__void getOnBindingGetReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onBindingGetReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_BindingGetReq_t_int__void(cPtr, false);
  }

  /**
   * Internal BindingGetReq slot.
   */
  public void setOnInternalBindingGetReq(SWIGTYPE_p_f_size_t_p_BindingGetReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalBindingGetReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_BindingGetReq_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_BindingGetReq_t_int__void getOnInternalBindingGetReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalBindingGetReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_BindingGetReq_t_int__void(cPtr, false);
  }

  /**
   * Public BindingGetResp slot. Its handles cannot be stored in the BindingGetV2Resp slots because
   * the types differ.
   */
  public void setOnBindingGetResp(SWIGTYPE_p_f_size_t_p_BindingGetResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onBindingGetResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_BindingGetResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_BindingGetResp_t_int__void getOnBindingGetResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onBindingGetResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_BindingGetResp_t_int__void(cPtr, false);
  }

  /**
   * Internal BindingGetResp slot.
   */
  public void setOnInternalBindingGetResp(SWIGTYPE_p_f_size_t_p_BindingGetResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalBindingGetResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_BindingGetResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_BindingGetResp_t_int__void getOnInternalBindingGetResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalBindingGetResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_BindingGetResp_t_int__void(cPtr, false);
  }

  /**
   * BindingGetV2Req slots, kept apart from BindingGetReq by both the wrapper type and the native
   * accessor.
   */
  public void setOnBindingGetV2Req(SWIGTYPE_p_f_size_t_p_BindingGetV2Req_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onBindingGetV2Req_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_BindingGetV2Req_t_int__void.getCPtr(value));
  }

  /**
   * Null means the public BindingGetV2Req slot holds 0.
   */
  public SWIGTYPE_p_f_size_t_p_BindingGetV2Req_t_int__void getOnBindingGetV2Req() {
    long cPtr = generatedJNI.XpgGeneratedContext_onBindingGetV2Req_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_BindingGetV2Req_t_int__void(cPtr, false);
  }

  /**
   * Internal BindingGetV2Req slot.
   */
  public void setOnInternalBindingGetV2Req(SWIGTYPE_p_f_size_t_p_BindingGetV2Req_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalBindingGetV2Req_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_BindingGetV2Req_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_BindingGetV2Req_t_int__void getOnInternalBindingGetV2Req() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalBindingGetV2Req_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_BindingGetV2Req_t_int__void(cPtr, false);
  }

  /**
   * Public BindingGetV2Resp slot.
   */
  public void setOnBindingGetV2Resp(SWIGTYPE_p_f_size_t_p_BindingGetV2Resp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onBindingGetV2Resp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_BindingGetV2Resp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_BindingGetV2Resp_t_int__void getOnBindingGetV2Resp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onBindingGetV2Resp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_BindingGetV2Resp_t_int__void(cPtr, false);
  }

  /**
   * Internal BindingGetV2Resp slot, with the same wrapper type as the public one.
   */
  public void setOnInternalBindingGetV2Resp(SWIGTYPE_p_f_size_t_p_BindingGetV2Resp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalBindingGetV2Resp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_BindingGetV2Resp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_BindingGetV2Resp_t_int__void getOnInternalBindingGetV2Resp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalBindingGetV2Resp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_BindingGetV2Resp_t_int__void(cPtr, false);
  }

  /**
   * UserPwdChangeReq slots, with a type separate from the response slots.
   */
  public void setOnUserPwdChangeReq(SWIGTYPE_p_f_size_t_p_UserPwdChangeReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onUserPwdChangeReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_UserPwdChangeReq_t_int__void.getCPtr(value));
  }

  /**
   * The address read here is copied into the new wrapper. Later writes do not affect it.
   */
  public SWIGTYPE_p_f_size_t_p_UserPwdChangeReq_t_int__void getOnUserPwdChangeReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onUserPwdChangeReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_UserPwdChangeReq_t_int__void(cPtr, false);
  }

  /**
   * Internal UserPwdChangeReq slot.
   */
  public void setOnInternalUserPwdChangeReq(SWIGTYPE_p_f_size_t_p_UserPwdChangeReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalUserPwdChangeReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_UserPwdChangeReq_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_UserPwdChangeReq_t_int__void getOnInternalUserPwdChangeReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalUserPwdChangeReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_UserPwdChangeReq_t_int__void(cPtr, false);
  }

  /**
   * Public UserPwdChangeResp slot.
   */
  public void setOnUserPwdChangeResp(SWIGTYPE_p_f_size_t_p_UserPwdChangeResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onUserPwdChangeResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_UserPwdChangeResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_UserPwdChangeResp_t_int__void getOnUserPwdChangeResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onUserPwdChangeResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_UserPwdChangeResp_t_int__void(cPtr, false);
  }

  /**
   * Internal UserPwdChangeResp slot.
   */
  public void setOnInternalUserPwdChangeResp(SWIGTYPE_p_f_size_t_p_UserPwdChangeResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalUserPwdChangeResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_UserPwdChangeResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_UserPwdChangeResp_t_int__void getOnInternalUserPwdChangeResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalUserPwdChangeResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_UserPwdChangeResp_t_int__void(cPtr, false);
  }

  /**
   * BindingDelReq slots, separate from the other binding kinds by wrapper type.
   */
  public void setOnBindingDelReq(SWIGTYPE_p_f_size_t_p_BindingDelReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onBindingDelReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_BindingDelReq_t_int__void.getCPtr(value));
  }

  /**
   * A non-owning view or null, following the same rule as every getter in this class.
   */
  public SWIGTYPE_p_f_size_t_p_BindingDelReq_t_int__void getOnBindingDelReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onBindingDelReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_BindingDelReq_t_int__void(cPtr, false);
  }

  /**
   * Internal BindingDelReq slot.
   */
  public void setOnInternalBindingDelReq(SWIGTYPE_p_f_size_t_p_BindingDelReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalBindingDelReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_BindingDelReq_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_BindingDelReq_t_int__void getOnInternalBindingDelReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalBindingDelReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_BindingDelReq_t_int__void(cPtr, false);
  }

  /**
   * Public BindingDelResp slot.
   */
  public void setOnBindingDelResp(SWIGTYPE_p_f_size_t_p_BindingDelResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onBindingDelResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_BindingDelResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_BindingDelResp_t_int__void getOnBindingDelResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onBindingDelResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_BindingDelResp_t_int__void(cPtr, false);
  }

  /**
   * Internal BindingDelResp slot.
   */
  public void setOnInternalBindingDelResp(SWIGTYPE_p_f_size_t_p_BindingDelResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalBindingDelResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_BindingDelResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_BindingDelResp_t_int__void getOnInternalBindingDelResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalBindingDelResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_BindingDelResp_t_int__void(cPtr, false);
  }

  /**
   * ReadWifiConfigReq slots. Their type differs from WriteWifiConfigReq, so a read handle cannot
   * be stored in a write slot.
   */
  public void setOnReadWifiConfigReq(SWIGTYPE_p_f_size_t_p_ReadWifiConfigReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onReadWifiConfigReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_ReadWifiConfigReq_t_int__void.getCPtr(value));
  }

  /**
   * Null for an empty public ReadWifiConfigReq slot.
   */
  public SWIGTYPE_p_f_size_t_p_ReadWifiConfigReq_t_int__void getOnReadWifiConfigReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onReadWifiConfigReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_ReadWifiConfigReq_t_int__void(cPtr, false);
  }

  /**
   * Internal ReadWifiConfigReq slot.
   */
  public void setOnInternalReadWifiConfigReq(SWIGTYPE_p_f_size_t_p_ReadWifiConfigReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalReadWifiConfigReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_ReadWifiConfigReq_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_ReadWifiConfigReq_t_int__void getOnInternalReadWifiConfigReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalReadWifiConfigReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_ReadWifiConfigReq_t_int__void(cPtr, false);
  }

  /**
   * Public ReadWifiConfigResp slot.
   */
  public void setOnReadWifiConfigResp(SWIGTYPE_p_f_size_t_p_ReadWifiConfigResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onReadWifiConfigResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_ReadWifiConfigResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_ReadWifiConfigResp_t_int__void getOnReadWifiConfigResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onReadWifiConfigResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_ReadWifiConfigResp_t_int__void(cPtr, false);
  }

  /**
   * Internal ReadWifiConfigResp slot.
   */
  public void setOnInternalReadWifiConfigResp(SWIGTYPE_p_f_size_t_p_ReadWifiConfigResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalReadWifiConfigResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_ReadWifiConfigResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_ReadWifiConfigResp_t_int__void getOnInternalReadWifiConfigResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalReadWifiConfigResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_ReadWifiConfigResp_t_int__void(cPtr, false);
  }

  /**
   * DeviceOnlineStateResp has Resp slots only in this class, like EasylinkResp and BootstrapResp.
   */
  public void setOnDeviceOnlineStateResp(SWIGTYPE_p_f_size_t_p_DeviceOnlineStateResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onDeviceOnlineStateResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_DeviceOnlineStateResp_t_int__void.getCPtr(value));
  }

  /**
   * A fresh non-owning wrapper on each call, or null when the slot holds 0.
   */
  public SWIGTYPE_p_f_size_t_p_DeviceOnlineStateResp_t_int__void getOnDeviceOnlineStateResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onDeviceOnlineStateResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_DeviceOnlineStateResp_t_int__void(cPtr, false);
  }

  /**
   * Internal DeviceOnlineStateResp slot.
   */
  public void setOnInternalDeviceOnlineStateResp(SWIGTYPE_p_f_size_t_p_DeviceOnlineStateResp_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalDeviceOnlineStateResp_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_DeviceOnlineStateResp_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_DeviceOnlineStateResp_t_int__void getOnInternalDeviceOnlineStateResp() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalDeviceOnlineStateResp_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_DeviceOnlineStateResp_t_int__void(cPtr, false);
  }

  /**
   * TestReq is the only kind here with Req slots and no Resp counterpart.
   */
  public void setOnTestReq(SWIGTYPE_p_f_size_t_p_TestReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onTestReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_TestReq_t_int__void.getCPtr(value));
  }

  /**
   * Null means the public TestReq slot is empty.
   */
  public SWIGTYPE_p_f_size_t_p_TestReq_t_int__void getOnTestReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onTestReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_TestReq_t_int__void(cPtr, false);
  }

  /**
   * Internal TestReq slot, the last of the 72 slot setters in this class.
   */
  public void setOnInternalTestReq(SWIGTYPE_p_f_size_t_p_TestReq_t_int__void value) {
    generatedJNI.XpgGeneratedContext_onInternalTestReq_set(swigCPtr, this, SWIGTYPE_p_f_size_t_p_TestReq_t_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_size_t_p_TestReq_t_int__void getOnInternalTestReq() {
    long cPtr = generatedJNI.XpgGeneratedContext_onInternalTestReq_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_size_t_p_TestReq_t_int__void(cPtr, false);
  }

  /**
   * Allocates a new struct through the native constructor and takes ownership of it, so this is
   * the form whose delete or finalize actually frees memory. Wrappers built through the protected
   * constructor with false never do.
   */
  public XpgGeneratedContext() {
    this(generatedJNI.new_XpgGeneratedContext(), true);
  }

}
