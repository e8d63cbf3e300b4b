/*
 * Exposes a native messaging library to Java as a flat set of static calls, each forwarding
 * straight to a matching native method in generatedJNI and returning its result unchanged. Every
 * message type appears as a group of four calls: Default with no input, Build taking the message's
 * fields, Send taking the same fields plus, for many types, a leading connection id, and Dump
 * taking a wrapped message structure. Values cross as Java primitives, Strings, byte arrays, or
 * XpgDataField and structure wrappers, which are reduced to native addresses with getCPtr before
 * each call. The only shared state is a native context, written by setContextGenerated and read
 * back by getContextGenerated; the Java class itself holds no fields.
 */
package com.landatia.xpgconnect.generated;

/**
 * Has only static methods and no fields, so it is never meant to carry state; implementing
 * generatedConstants brings that interface's constants into scope here without qualification.
 */
public class generated implements generatedConstants {
  /**
   * Hands the native side the address of the given context structure; the wrapper object travels
   * alongside its address so it stays reachable, and cannot be collected, while the native call
   * runs.
   */
  public static void setContextGenerated(XpgGeneratedContext value) {
    generatedJNI.contextGenerated_set(XpgGeneratedContext.getCPtr(value), value);
  }

  /**
   * Reads back the native context set by setContextGenerated.
   */
  public static XpgGeneratedContext getContextGenerated() {
    // A zero address is how the native side reports that no context is present.
    long cPtr = generatedJNI.contextGenerated_get();
    // Each call builds a new wrapper with the false flag, so two calls over the same native
    // context give two distinct Java objects; compare them by their addresses, not with ==.
    return (cPtr == 0) ? null : new XpgGeneratedContext(cPtr, false);
  }

  /**
   * Returns nothing, so whatever it produces can reach the caller only through the array passed in
   * or through native state; the array's length is whatever the caller allocated, with no size
   * check here.
   */
  public static void GetBuffer(byte[] bytes) {
    generatedJNI.GetBuffer(bytes);
  }

  /**
   * Converts raw bytes into the field type that many Build and Send calls require; a zero address
   * becomes null, so check the result before passing it on.
   */
  public static XpgDataField ByteArray2XpgData(byte[] bytes) {
    long cPtr = generatedJNI.ByteArray2XpgData(bytes);
    // Wrapped with true, unlike the context getter's false, so the two kinds of result are flagged
    // differently for the native memory they point to.
    return (cPtr == 0) ? null : new XpgDataField(cPtr, true);
  }

  /**
   * Bridges a Java String to XpgDataField, e.g. BuildOnboardingSetReq(String2XpgData(ssid),
   * String2XpgData(code)); a zero address from the native side yields null here too.
   */
  public static XpgDataField String2XpgData(String str) {
    long cPtr = generatedJNI.String2XpgData(str);
    return (cPtr == 0) ? null : new XpgDataField(cPtr, true);
  }

  /**
   * The reverse of String2XpgData: the field's address and the field object are both passed, the
   * object only to keep it reachable during the native call.
   */
  public static String XpgData2String(XpgDataField xpgData) {
    return generatedJNI.XpgData2String(XpgDataField.getCPtr(xpgData), xpgData);
  }

  /**
   * Same input as XpgData2String but asks the native side for a hexadecimal rendering, useful when
   * the field holds bytes that are not readable text.
   */
  public static String XpgData2HexString(XpgDataField xpgData) {
    return generatedJNI.XpgData2HexString(XpgDataField.getCPtr(xpgData), xpgData);
  }

  /**
   * Takes no input and returns the native int untouched; what that int means is defined entirely
   * by the native side.
   */
  public static int DefaultWriteWifiConfigReq() {
    return generatedJNI.DefaultWriteWifiConfigReq();
  }

  /**
   * This message takes plain Java Strings, so no conversion to XpgDataField is needed, unlike the
   * OnboardingSetReq calls that carry similar values.
   */
  public static int BuildWriteWifiConfigReq(String ssid, String password) {
    return generatedJNI.BuildWriteWifiConfigReq(ssid, password);
  }

  /**
   * The connection id comes first, followed by exactly the fields BuildWriteWifiConfigReq takes,
   * in the same order.
   */
  public static int SendWriteWifiConfigReq(int nConnId, String ssid, String password) {
    return generatedJNI.SendWriteWifiConfigReq(nConnId, ssid, password);
  }

  /**
   * Passes the structure's address plus the wrapper itself, the same pairing used by every Dump
   * call in this class.
   */
  public static void DumpWriteWifiConfigReq(WriteWifiConfigReq_t pWriteWifiConfigReq) {
    generatedJNI.DumpWriteWifiConfigReq(WriteWifiConfigReq_t.getCPtr(pWriteWifiConfigReq), pWriteWifiConfigReq);
  }

  public static int DefaultOnboardingSetReq() {
    return generatedJNI.DefaultOnboardingSetReq();
  }

  /**
   * Both values must already be XpgDataField objects, for example from String2XpgData; each is
   * sent as an address followed by its wrapper, so the pair order must match the native parameter
   * order.
   */
  public static int BuildOnboardingSetReq(XpgDataField ssid, XpgDataField passcode) {
    return generatedJNI.BuildOnboardingSetReq(XpgDataField.getCPtr(ssid), ssid, XpgDataField.getCPtr(passcode), passcode);
  }

  /**
   * Takes no connection id, unlike SendWriteWifiConfigReq, so choosing where the message goes is
   * left to the native side.
   */
  public static int SendOnboardingSetReq(XpgDataField ssid, XpgDataField passcode) {
    return generatedJNI.SendOnboardingSetReq(XpgDataField.getCPtr(ssid), ssid, XpgDataField.getCPtr(passcode), passcode);
  }

  public static void DumpOnboardingSetReq(OnboardingSetReq_t pOnboardingSetReq) {
    generatedJNI.DumpOnboardingSetReq(OnboardingSetReq_t.getCPtr(pOnboardingSetReq), pOnboardingSetReq);
  }

  public static int DefaultWriteWifiConfigResp() {
    return generatedJNI.DefaultWriteWifiConfigResp();
  }

  /**
   * The response carries no fields, so building it needs no input at all.
   */
  public static int BuildWriteWifiConfigResp() {
    return generatedJNI.BuildWriteWifiConfigResp();
  }

  /**
   * Only the connection id is supplied, since the response has no fields of its own.
   */
  public static int SendWriteWifiConfigResp(int nConnId) {
    return generatedJNI.SendWriteWifiConfigResp(nConnId);
  }

  public static void DumpWriteWifiConfigResp(WriteWifiConfigResp_t pWriteWifiConfigResp) {
    generatedJNI.DumpWriteWifiConfigResp(WriteWifiConfigResp_t.getCPtr(pWriteWifiConfigResp), pWriteWifiConfigResp);
  }

  public static int DefaultOnboardingSetResp() {
    return generatedJNI.DefaultOnboardingSetResp();
  }

  public static int BuildOnboardingSetResp() {
    return generatedJNI.BuildOnboardingSetResp();
  }

  /**
   * Neither fields nor a connection id are passed, so this call depends wholly on native state.
   */
  public static int SendOnboardingSetResp() {
    return generatedJNI.SendOnboardingSetResp();
  }

  public static void DumpOnboardingSetResp(OnboardingSetResp_t pOnboardingSetResp) {
    generatedJNI.DumpOnboardingSetResp(OnboardingSetResp_t.getCPtr(pOnboardingSetResp), pOnboardingSetResp);
  }

  public static int DefaultDiscoveryV1Req() {
    return generatedJNI.DefaultDiscoveryV1Req();
  }

  /**
   * The discovery request has no fields, so building and sending it both take no arguments.
   */
  public static int BuildDiscoveryV1Req() {
    return generatedJNI.BuildDiscoveryV1Req();
  }

  /**
   * No connection id here, so the destination for discovery is decided natively.
   */
  public static int SendDiscoveryV1Req() {
    return generatedJNI.SendDiscoveryV1Req();
  }

  public static void DumpDiscoveryV1Req(DiscoveryV1Req_t pDiscoveryV1Req) {
    generatedJNI.DumpDiscoveryV1Req(DiscoveryV1Req_t.getCPtr(pDiscoveryV1Req), pDiscoveryV1Req);
  }

  public static int DefaultDiscoveryV3Req() {
    return generatedJNI.DefaultDiscoveryV3Req();
  }

  /**
   * Same shape as the V1 request: no fields to build from and no arguments.
   */
  public static int BuildDiscoveryV3Req() {
    return generatedJNI.BuildDiscoveryV3Req();
  }

  public static int SendDiscoveryV3Req() {
    return generatedJNI.SendDiscoveryV3Req();
  }

  public static void DumpDiscoveryV3Req(DiscoveryV3Req_t pDiscoveryV3Req) {
    generatedJNI.DumpDiscoveryV3Req(DiscoveryV3Req_t.getCPtr(pDiscoveryV3Req), pDiscoveryV3Req);
  }

  public static int DefaultDiscoveryV1Resp() {
    return generatedJNI.DefaultDiscoveryV1Resp();
  }

  /**
   * The MAC value is passed as a plain String rather than an XpgDataField.
   */
  public static int BuildDiscoveryV1Resp(String cMac) {
    return generatedJNI.BuildDiscoveryV1Resp(cMac);
  }

  /**
   * Mirrors BuildDiscoveryV1Resp but with no connection id, so the target is chosen natively.
   */
  public static int SendDiscoveryV1Resp(String cMac) {
    return generatedJNI.SendDiscoveryV1Resp(cMac);
  }

  public static void DumpDiscoveryV1Resp(DiscoveryV1Resp_t pDiscoveryV1Resp) {
    generatedJNI.DumpDiscoveryV1Resp(DiscoveryV1Resp_t.getCPtr(pDiscoveryV1Resp), pDiscoveryV1Resp);
  }

  public static int DefaultDiscoveryV3Resp() {
    return generatedJNI.DefaultDiscoveryV3Resp();
  }

  /**
   * Four fields, each passed as an address followed by its wrapper, giving eight native arguments
   * in device id, device key, software version, product key order.
   */
  public static int BuildDiscoveryV3Resp(XpgDataField cDeviceId, XpgDataField cDeviceKey, XpgDataField cSoftVersion, XpgDataField cProductKey) {
    return generatedJNI.BuildDiscoveryV3Resp(XpgDataField.getCPtr(cDeviceId), cDeviceId, XpgDataField.getCPtr(cDeviceKey), cDeviceKey, XpgDataField.getCPtr(cSoftVersion), cSoftVersion, XpgDataField.getCPtr(cProductKey), cProductKey);
  }

  /**
   * Same four fields as the build call and, like the other discovery calls, no connection id.
   */
  public static int SendDiscoveryV3Resp(XpgDataField cDeviceId, XpgDataField cDeviceKey, XpgDataField cSoftVersion, XpgDataField cProductKey) {
    return generatedJNI.SendDiscoveryV3Resp(XpgDataField.getCPtr(cDeviceId), cDeviceId, XpgDataField.getCPtr(cDeviceKey), cDeviceKey, XpgDataField.getCPtr(cSoftVersion), cSoftVersion, XpgDataField.getCPtr(cProductKey), cProductKey);
  }

  public static void DumpDiscoveryV3Resp(DiscoveryV3Resp_t pDiscoveryV3Resp) {
    generatedJNI.DumpDiscoveryV3Resp(DiscoveryV3Resp_t.getCPtr(pDiscoveryV3Resp), pDiscoveryV3Resp);
  }

  public static int DefaultEasylinkResp() {
    return generatedJNI.DefaultEasylinkResp();
  }

  /**
   * Takes the MAC as a String, with the same shape as BuildDiscoveryV1Resp.
   */
  public static int BuildEasylinkResp(String cMac) {
    return generatedJNI.BuildEasylinkResp(cMac);
  }

  /**
   * No connection id, matching the discovery responses.
   */
  public static int SendEasylinkResp(String cMac) {
    return generatedJNI.SendEasylinkResp(cMac);
  }

  public static void DumpEasylinkResp(EasylinkResp_t pEasylinkResp) {
    generatedJNI.DumpEasylinkResp(EasylinkResp_t.getCPtr(pEasylinkResp), pEasylinkResp);
  }

  public static int DefaultBootstrapResp() {
    return generatedJNI.DefaultBootstrapResp();
  }

  /**
   * Carries the same four fields in the same order as BuildDiscoveryV3Resp, so one set of
   * XpgDataField objects can feed both calls.
   */
  public static int BuildBootstrapResp(XpgDataField cDeviceId, XpgDataField cDeviceKey, XpgDataField cSoftVersion, XpgDataField cProductKey) {
    return generatedJNI.BuildBootstrapResp(XpgDataField.getCPtr(cDeviceId), cDeviceId, XpgDataField.getCPtr(cDeviceKey), cDeviceKey, XpgDataField.getCPtr(cSoftVersion), cSoftVersion, XpgDataField.getCPtr(cProductKey), cProductKey);
  }

  /**
   * No connection id; the fields are forwarded in the same address-then-wrapper pairs as the build
   * call.
   */
  public static int SendBootstrapResp(XpgDataField cDeviceId, XpgDataField cDeviceKey, XpgDataField cSoftVersion, XpgDataField cProductKey) {
    return generatedJNI.SendBootstrapResp(XpgDataField.getCPtr(cDeviceId), cDeviceId, XpgDataField.getCPtr(cDeviceKey), cDeviceKey, XpgDataField.getCPtr(cSoftVersion), cSoftVersion, XpgDataField.getCPtr(cProductKey), cProductKey);
  }

  public static void DumpBootstrapResp(BootstrapResp_t pBootstrapResp) {
    generatedJNI.DumpBootstrapResp(BootstrapResp_t.getCPtr(pBootstrapResp), pBootstrapResp);
  }

  public static int DefaultPasscodeReq() {
    return generatedJNI.DefaultPasscodeReq();
  }

  /**
   * The request has no fields to set.
   */
  public static int BuildPasscodeReq() {
    return generatedJNI.BuildPasscodeReq();
  }

  /**
   * The connection id is the only argument, since the request body itself is empty.
   */
  public static int SendPasscodeReq(int nConnId) {
    return generatedJNI.SendPasscodeReq(nConnId);
  }

  public static void DumpPasscodeReq(PasscodeReq_t pPasscodeReq) {
    generatedJNI.DumpPasscodeReq(PasscodeReq_t.getCPtr(pPasscodeReq), pPasscodeReq);
  }

  public static int DefaultPasscodeResp() {
    return generatedJNI.DefaultPasscodeResp();
  }

  /**
   * The passcode must be an XpgDataField; a raw String has to go through String2XpgData first.
   */
  public static int BuildPasscodeResp(XpgDataField passcode) {
    return generatedJNI.BuildPasscodeResp(XpgDataField.getCPtr(passcode), passcode);
  }

  /**
   * Connection id first, then the passcode as an address and wrapper pair.
   */
  public static int SendPasscodeResp(int nConnId, XpgDataField passcode) {
    return generatedJNI.SendPasscodeResp(nConnId, XpgDataField.getCPtr(passcode), passcode);
  }

  public static void DumpPasscodeResp(PasscodeResp_t pPasscodeResp) {
    generatedJNI.DumpPasscodeResp(PasscodeResp_t.getCPtr(pPasscodeResp), pPasscodeResp);
  }

  public static int DefaultLanLoginReq() {
    return generatedJNI.DefaultLanLoginReq();
  }

  /**
   * Takes a passcode field of the same type as BuildPasscodeResp, so a value received in one can
   * be passed to the other.
   */
  public static int BuildLanLoginReq(XpgDataField passcode) {
    return generatedJNI.BuildLanLoginReq(XpgDataField.getCPtr(passcode), passcode);
  }

  public static int SendLanLoginReq(int nConnId, XpgDataField passcode) {
    return generatedJNI.SendLanLoginReq(nConnId, XpgDataField.getCPtr(passcode), passcode);
  }

  public static void DumpLanLoginReq(LanLoginReq_t pLanLoginReq) {
    generatedJNI.DumpLanLoginReq(LanLoginReq_t.getCPtr(pLanLoginReq), pLanLoginReq);
  }

  public static int DefaultLanLoginResp() {
    return generatedJNI.DefaultLanLoginResp();
  }

  /**
   * The return code is a short and is forwarded without any range check in Java.
   */
  public static int BuildLanLoginResp(short retCode) {
    return generatedJNI.BuildLanLoginResp(retCode);
  }

  /**
   * Connection id first, then the same return code the build call takes.
   */
  public static int SendLanLoginResp(int nConnId, short retCode) {
    return generatedJNI.SendLanLoginResp(nConnId, retCode);
  }

  public static void DumpLanLoginResp(LanLoginResp_t pLanLoginResp) {
    generatedJNI.DumpLanLoginResp(LanLoginResp_t.getCPtr(pLanLoginResp), pLanLoginResp);
  }

  public static int DefaultModuleVersionReq() {
    return generatedJNI.DefaultModuleVersionReq();
  }

  public static int BuildModuleVersionReq() {
    return generatedJNI.BuildModuleVersionReq();
  }

  /**
   * The request has no body; only the connection id is passed.
   */
  public static int SendModuleVersionReq(int nConnId) {
    return generatedJNI.SendModuleVersionReq(nConnId);
  }

  public static void DumpModuleVersionReq(ModuleVersionReq_t pModuleVersionReq) {
    generatedJNI.DumpModuleVersionReq(ModuleVersionReq_t.getCPtr(pModuleVersionReq), pModuleVersionReq);
  }

  public static int DefaultModuleVersionResp() {
    return generatedJNI.DefaultModuleVersionResp();
  }

  /**
   * Carries the version twice, as a long number and as an XpgDataField, and the native call
   * receives them in that order.
   */
  public static int BuildModuleVersionResp(long iMcuVersion, XpgDataField sMcuVersion) {
    return generatedJNI.BuildModuleVersionResp(iMcuVersion, XpgDataField.getCPtr(sMcuVersion), sMcuVersion);
  }

  /**
   * Same number-then-field order as the build call, after the connection id.
   */
  public static int SendModuleVersionResp(int nConnId, long iMcuVersion, XpgDataField sMcuVersion) {
    return generatedJNI.SendModuleVersionResp(nConnId, iMcuVersion, XpgDataField.getCPtr(sMcuVersion), sMcuVersion);
  }

  public static void DumpModuleVersionResp(ModuleVersionResp_t pModuleVersionResp) {
    generatedJNI.DumpModuleVersionResp(ModuleVersionResp_t.getCPtr(pModuleVersionResp), pModuleVersionResp);
  }

  public static int DefaultWifiListReq() {
    return generatedJNI.DefaultWifiListReq();
  }

  public static int BuildWifiListReq() {
    return generatedJNI.BuildWifiListReq();
  }

  public static int SendWifiListReq(int nConnId) {
    return generatedJNI.SendWifiListReq(nConnId);
  }

  public static void DumpWifiListReq(WifiListReq_t pWifiListReq) {
    generatedJNI.DumpWifiListReq(WifiListReq_t.getCPtr(pWifiListReq), pWifiListReq);
  }

  public static int DefaultWifiListResp() {
    return generatedJNI.DefaultWifiListResp();
  }

  /**
   * Each call carries one network name and one signal value, passed as given.
   */
  public static int BuildWifiListResp(XpgDataField ssid, short signalIntensity) {
    return generatedJNI.BuildWifiListResp(XpgDataField.getCPtr(ssid), ssid, signalIntensity);
  }

  /**
   * Connection id, then the name field as an address and wrapper pair, then the signal value.
   */
  public static int SendWifiListResp(int nConnId, XpgDataField ssid, short signalIntensity) {
    return generatedJNI.SendWifiListResp(nConnId, XpgDataField.getCPtr(ssid), ssid, signalIntensity);
  }

  public static void DumpWifiListResp(WifiListResp_t pWifiListResp) {
    generatedJNI.DumpWifiListResp(WifiListResp_t.getCPtr(pWifiListResp), pWifiListResp);
  }

  public static int DefaultSerialPortConfigReq() {
    return generatedJNI.DefaultSerialPortConfigReq();
  }

  /**
   * Five settings go across in this exact order, baud rate, stop bits, data length, parity, flow
   * control; nothing here checks that they form a valid combination, so wrong values surface only
   * on the native side.
   */
  public static int BuildSerialPortConfigReq(long baudRate, short stopBit, short dataLen, short parity, short flowCtrl) {
    return generatedJNI.BuildSerialPortConfigReq(baudRate, stopBit, dataLen, parity, flowCtrl);
  }

  /**
   * Same five settings in the same order, after the connection id.
   */
  public static int SendSerialPortConfigReq(int nConnId, long baudRate, short stopBit, short dataLen, short parity, short flowCtrl) {
    return generatedJNI.SendSerialPortConfigReq(nConnId, baudRate, stopBit, dataLen, parity, flowCtrl);
  }

  public static void DumpSerialPortConfigReq(SerialPortConfigReq_t pSerialPortConfigReq) {
    generatedJNI.DumpSerialPortConfigReq(SerialPortConfigReq_t.getCPtr(pSerialPortConfigReq), pSerialPortConfigReq);
  }

  public static int DefaultSerialPortConfigResp() {
    return generatedJNI.DefaultSerialPortConfigResp();
  }

  /**
   * A single short return code, passed unchanged.
   */
  public static int BuildSerialPortConfigResp(short retCode) {
    return generatedJNI.BuildSerialPortConfigResp(retCode);
  }

  public static int SendSerialPortConfigResp(int nConnId, short retCode) {
    return generatedJNI.SendSerialPortConfigResp(nConnId, retCode);
  }

  public static void DumpSerialPortConfigResp(SerialPortConfigResp_t pSerialPortConfigResp) {
    generatedJNI.DumpSerialPortConfigResp(SerialPortConfigResp_t.getCPtr(pSerialPortConfigResp), pSerialPortConfigResp);
  }

  public static int DefaultUserRegisterReq() {
    return generatedJNI.DefaultUserRegisterReq();
  }

  /**
   * Both the user id and password are fields, each passed as an address followed by its wrapper.
   */
  public static int BuildUserRegisterReq(XpgDataField uid, XpgDataField passwd) {
    return generatedJNI.BuildUserRegisterReq(XpgDataField.getCPtr(uid), uid, XpgDataField.getCPtr(passwd), passwd);
  }

  public static int SendUserRegisterReq(int nConnId, XpgDataField uid, XpgDataField passwd) {
    return generatedJNI.SendUserRegisterReq(nConnId, XpgDataField.getCPtr(uid), uid, XpgDataField.getCPtr(passwd), passwd);
  }

  public static void DumpUserRegisterReq(UserRegisterReq_t pUserRegisterReq) {
    generatedJNI.DumpUserRegisterReq(UserRegisterReq_t.getCPtr(pUserRegisterReq), pUserRegisterReq);
  }

  public static int DefaultUserRegisterResp() {
    return generatedJNI.DefaultUserRegisterResp();
  }

  /**
   * A single short return code forwarded unchanged.
   */
  public static int BuildUserRegisterResp(short retCode) {
    return generatedJNI.BuildUserRegisterResp(retCode);
  }

  public static int SendUserRegisterResp(int nConnId, short retCode) {
    return generatedJNI.SendUserRegisterResp(nConnId, retCode);
  }

  public static void DumpUserRegisterResp(UserRegisterResp_t pUserRegisterResp) {
    generatedJNI.DumpUserRegisterResp(UserRegisterResp_t.getCPtr(pUserRegisterResp), pUserRegisterResp);
  }

  public static int DefaultBindingSetReq() {
    return generatedJNI.DefaultBindingSetReq();
  }

  /**
   * Device id then passcode, each as an address and wrapper pair; swapping the two arguments would
   * not be caught here, since both share the same type.
   */
  public static int BuildBindingSetReq(XpgDataField deviceId, XpgDataField passcode) {
    return generatedJNI.BuildBindingSetReq(XpgDataField.getCPtr(deviceId), deviceId, XpgDataField.getCPtr(passcode), passcode);
  }

  public static int SendBindingSetReq(int nConnId, XpgDataField deviceId, XpgDataField passcode) {
    return generatedJNI.SendBindingSetReq(nConnId, XpgDataField.getCPtr(deviceId), deviceId, XpgDataField.getCPtr(passcode), passcode);
  }

  public static void DumpBindingSetReq(BindingSetReq_t pBindingSetReq) {
    generatedJNI.DumpBindingSetReq(BindingSetReq_t.getCPtr(pBindingSetReq), pBindingSetReq);
  }

  public static int DefaultBindingSetResp() {
    return generatedJNI.DefaultBindingSetResp();
  }

  /**
   * A single short return code forwarded unchanged.
   */
  public static int BuildBindingSetResp(short retCode) {
    return generatedJNI.BuildBindingSetResp(retCode);
  }

  public static int SendBindingSetResp(int nConnId, short retCode) {
    return generatedJNI.SendBindingSetResp(nConnId, retCode);
  }

  public static void DumpBindingSetResp(BindingSetResp_t pBindingSetResp) {
    generatedJNI.DumpBindingSetResp(BindingSetResp_t.getCPtr(pBindingSetResp), pBindingSetResp);
  }

  public static int DefaultBindingGetReq() {
    return generatedJNI.DefaultBindingGetReq();
  }

  public static int BuildBindingGetReq() {
    return generatedJNI.BuildBindingGetReq();
  }

  /**
   * Only the connection id is needed, as the request has no fields.
   */
  public static int SendBindingGetReq(int nConnId) {
    return generatedJNI.SendBindingGetReq(nConnId);
  }

  public static void DumpBindingGetReq(BindingGetReq_t pBindingGetReq) {
    generatedJNI.DumpBindingGetReq(BindingGetReq_t.getCPtr(pBindingGetReq), pBindingGetReq);
  }

  public static int DefaultBindingGetResp() {
    return generatedJNI.DefaultBindingGetResp();
  }

  /**
   * Mixes kinds in a fixed order: three fields, then the online flag as a short, the module
   * version as a long, and a final field, for ten native arguments in all.
   */
  public static int BuildBindingGetResp(XpgDataField deviceId, XpgDataField devicePasscode, XpgDataField devicePasscodeHash, short online, long moduleVersion, XpgDataField mcuVersion) {
    return generatedJNI.BuildBindingGetResp(XpgDataField.getCPtr(deviceId), deviceId, XpgDataField.getCPtr(devicePasscode), devicePasscode, XpgDataField.getCPtr(devicePasscodeHash), devicePasscodeHash, online, moduleVersion, XpgDataField.getCPtr(mcuVersion), mcuVersion);
  }

  /**
   * Same ten values as the build call, after the connection id.
   */
  public static int SendBindingGetResp(int nConnId, XpgDataField deviceId, XpgDataField devicePasscode, XpgDataField devicePasscodeHash, short online, long moduleVersion, XpgDataField mcuVersion) {
    return generatedJNI.SendBindingGetResp(nConnId, XpgDataField.getCPtr(deviceId), deviceId, XpgDataField.getCPtr(devicePasscode), devicePasscode, XpgDataField.getCPtr(devicePasscodeHash), devicePasscodeHash, online, moduleVersion, XpgDataField.getCPtr(mcuVersion), mcuVersion);
  }

  public static void DumpBindingGetResp(BindingGetResp_t pBindingGetResp) {
    generatedJNI.DumpBindingGetResp(BindingGetResp_t.getCPtr(pBindingGetResp), pBindingGetResp);
  }

  public static int DefaultBindingGetV2Req() {
    return generatedJNI.DefaultBindingGetV2Req();
  }

  public static int BuildBindingGetV2Req() {
    return generatedJNI.BuildBindingGetV2Req();
  }

  public static int SendBindingGetV2Req(int nConnId) {
    return generatedJNI.SendBindingGetV2Req(nConnId);
  }

  public static void DumpBindingGetV2Req(BindingGetV2Req_t pBindingGetV2Req) {
    generatedJNI.DumpBindingGetV2Req(BindingGetV2Req_t.getCPtr(pBindingGetV2Req), pBindingGetV2Req);
  }

  public static int DefaultBindingGetV2Resp() {
    return generatedJNI.DefaultBindingGetV2Resp();
  }

  /**
   * Matches BuildBindingGetResp except that a product key field sits between the passcode hash and
   * the online flag, giving twelve native arguments.
   */
  public static int BuildBindingGetV2Resp(XpgDataField deviceId, XpgDataField devicePasscode, XpgDataField devicePasscodeHash, XpgDataField productKey, short online, long moduleVersion, XpgDataField mcuVersion) {
    return generatedJNI.BuildBindingGetV2Resp(XpgDataField.getCPtr(deviceId), deviceId, XpgDataField.getCPtr(devicePasscode), devicePasscode, XpgDataField.getCPtr(devicePasscodeHash), devicePasscodeHash, XpgDataField.getCPtr(productKey), productKey, online, moduleVersion, XpgDataField.getCPtr(mcuVersion), mcuVersion);
  }

  /**
   * Connection id first, then the same twelve values in the same order as the V2 build call.
   */
  public static int SendBindingGetV2Resp(int nConnId, XpgDataField deviceId, XpgDataField devicePasscode, XpgDataField devicePasscodeHash, XpgDataField productKey, short online, long moduleVersion, XpgDataField mcuVersion) {
    return generatedJNI.SendBindingGetV2Resp(nConnId, XpgDataField.getCPtr(deviceId), deviceId, XpgDataField.getCPtr(devicePasscode), devicePasscode, XpgDataField.getCPtr(devicePasscodeHash), devicePasscodeHash, XpgDataField.getCPtr(productKey), productKey, online, moduleVersion, XpgDataField.getCPtr(mcuVersion), mcuVersion);
  }

  public static void DumpBindingGetV2Resp(BindingGetV2Resp_t pBindingGetV2Resp) {
    generatedJNI.DumpBindingGetV2Resp(BindingGetV2Resp_t.getCPtr(pBindingGetV2Resp), pBindingGetV2Resp);
  }

  public static int DefaultUserPwdChangeReq() {
    return generatedJNI.DefaultUserPwdChangeReq();
  }

  /**
   * The user id is given in hashed form as a field, followed by the new password field.
   */
  public static int BuildUserPwdChangeReq(XpgDataField uidHash, XpgDataField newPassword) {
    return generatedJNI.BuildUserPwdChangeReq(XpgDataField.getCPtr(uidHash), uidHash, XpgDataField.getCPtr(newPassword), newPassword);
  }

  public static int SendUserPwdChangeReq(int nConnId, XpgDataField uidHash, XpgDataField newPassword) {
    return generatedJNI.SendUserPwdChangeReq(nConnId, XpgDataField.getCPtr(uidHash), uidHash, XpgDataField.getCPtr(newPassword), newPassword);
  }

  public static void DumpUserPwdChangeReq(UserPwdChangeReq_t pUserPwdChangeReq) {
    generatedJNI.DumpUserPwdChangeReq(UserPwdChangeReq_t.getCPtr(pUserPwdChangeReq), pUserPwdChangeReq);
  }

  public static int DefaultUserPwdChangeResp() {
    return generatedJNI.DefaultUserPwdChangeResp();
  }

  public static int BuildUserPwdChangeResp(short retCode) {
    return generatedJNI.BuildUserPwdChangeResp(retCode);
  }

  public static int SendUserPwdChangeResp(int nConnId, short retCode) {
    return generatedJNI.SendUserPwdChangeResp(nConnId, retCode);
  }

  public static void DumpUserPwdChangeResp(UserPwdChangeResp_t pUserPwdChangeResp) {
    generatedJNI.DumpUserPwdChangeResp(UserPwdChangeResp_t.getCPtr(pUserPwdChangeResp), pUserPwdChangeResp);
  }

  public static int DefaultBindingDelReq() {
    return generatedJNI.DefaultBindingDelReq();
  }

  /**
   * A single device id field, passed as an address and wrapper pair.
   */
  public static int BuildBindingDelReq(XpgDataField deviceId) {
    return generatedJNI.BuildBindingDelReq(XpgDataField.getCPtr(deviceId), deviceId);
  }

  public static int SendBindingDelReq(int nConnId, XpgDataField deviceId) {
    return generatedJNI.SendBindingDelReq(nConnId, XpgDataField.getCPtr(deviceId), deviceId);
  }

  public static void DumpBindingDelReq(BindingDelReq_t pBindingDelReq) {
    generatedJNI.DumpBindingDelReq(BindingDelReq_t.getCPtr(pBindingDelReq), pBindingDelReq);
  }

  public static int DefaultBindingDelResp() {
    return generatedJNI.DefaultBindingDelResp();
  }

  /**
   * A single short return code forwarded unchanged.
   */
  public static int BuildBindingDelResp(short retCode) {
    return generatedJNI.BuildBindingDelResp(retCode);
  }

  public static int SendBindingDelResp(int nConnId, short retCode) {
    return generatedJNI.SendBindingDelResp(nConnId, retCode);
  }

  public static void DumpBindingDelResp(BindingDelResp_t pBindingDelResp) {
    generatedJNI.DumpBindingDelResp(BindingDelResp_t.getCPtr(pBindingDelResp), pBindingDelResp);
  }

  public static int DefaultReadWifiConfigReq() {
    return generatedJNI.DefaultReadWifiConfigReq();
  }

  public static int BuildReadWifiConfigReq() {
    return generatedJNI.BuildReadWifiConfigReq();
  }

  public static int SendReadWifiConfigReq(int nConnId) {
    return generatedJNI.SendReadWifiConfigReq(nConnId);
  }

  public static void DumpReadWifiConfigReq(ReadWifiConfigReq_t pReadWifiConfigReq) {
    generatedJNI.DumpReadWifiConfigReq(ReadWifiConfigReq_t.getCPtr(pReadWifiConfigReq), pReadWifiConfigReq);
  }

  public static int DefaultReadWifiConfigResp() {
    return generatedJNI.DefaultReadWifiConfigResp();
  }

  /**
   * Like the write request, this response takes plain Strings rather than XpgDataField.
   */
  public static int BuildReadWifiConfigResp(String ssid, String password) {
    return generatedJNI.BuildReadWifiConfigResp(ssid, password);
  }

  /**
   * Connection id first, then the same two Strings as the build call.
   */
  public static int SendReadWifiConfigResp(int nConnId, String ssid, String password) {
    return generatedJNI.SendReadWifiConfigResp(nConnId, ssid, password);
  }

  public static void DumpReadWifiConfigResp(ReadWifiConfigResp_t pReadWifiConfigResp) {
    generatedJNI.DumpReadWifiConfigResp(ReadWifiConfigResp_t.getCPtr(pReadWifiConfigResp), pReadWifiConfigResp);
  }

  public static int DefaultDeviceOnlineStateResp() {
    return generatedJNI.DefaultDeviceOnlineStateResp();
  }

  /**
   * Device id and password hash fields, then the online flag as a short, then the hardware version
   * field: three fields and one short, seven native arguments.
   */
  public static int BuildDeviceOnlineStateResp(XpgDataField devId, XpgDataField devPwdHash, short online, XpgDataField mcuHwVer) {
    return generatedJNI.BuildDeviceOnlineStateResp(XpgDataField.getCPtr(devId), devId, XpgDataField.getCPtr(devPwdHash), devPwdHash, online, XpgDataField.getCPtr(mcuHwVer), mcuHwVer);
  }

  /**
   * Same order as the build call, after the connection id.
   */
  public static int SendDeviceOnlineStateResp(int nConnId, XpgDataField devId, XpgDataField devPwdHash, short online, XpgDataField mcuHwVer) {
    return generatedJNI.SendDeviceOnlineStateResp(nConnId, XpgDataField.getCPtr(devId), devId, XpgDataField.getCPtr(devPwdHash), devPwdHash, online, XpgDataField.getCPtr(mcuHwVer), mcuHwVer);
  }

  public static void DumpDeviceOnlineStateResp(DeviceOnlineStateResp_t pDeviceOnlineStateResp) {
    generatedJNI.DumpDeviceOnlineStateResp(DeviceOnlineStateResp_t.getCPtr(pDeviceOnlineStateResp), pDeviceOnlineStateResp);
  }

  public static int DefaultTestReq() {
    return generatedJNI.DefaultTestReq();
  }

  /**
   * Carries integers of three Java widths, short, int and long, plus one field; each is forwarded
   * as given with no range check, so a value like cmdWord = 70000 reaches the native side
   * unchanged.
   */
  public static int BuildTestReq(short cmdByte, int cmdWord, long cmdDword, XpgDataField cmdDataField) {
    return generatedJNI.BuildTestReq(cmdByte, cmdWord, cmdDword, XpgDataField.getCPtr(cmdDataField), cmdDataField);
  }

  /**
   * Connection id first, then the same four values in the same order as the build call.
   */
  public static int SendTestReq(int nConnId, short cmdByte, int cmdWord, long cmdDword, XpgDataField cmdDataField) {
    return generatedJNI.SendTestReq(nConnId, cmdByte, cmdWord, cmdDword, XpgDataField.getCPtr(cmdDataField), cmdDataField);
  }

  /**
   * Same address-and-wrapper pairing as every other Dump call.
   */
  public static void DumpTestReq(TestReq_t pTestReq) {
    generatedJNI.DumpTestReq(TestReq_t.getCPtr(pTestReq), pTestReq);
  }

}
