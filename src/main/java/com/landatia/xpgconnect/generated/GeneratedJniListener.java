/*
 * Declares one callback per response type the library parses, each taking the wrapped reply and,
 * for connection-bound replies, the connection id. GeneratedJniJava calls these methods on the
 * main thread for listeners added with AddDelegate; GeneratedActivity implements the interface
 * with empty bodies for four methods, leaving the others to concrete screens.
 */
package com.landatia.xpgconnect.generated;

/**
 * Receives the parsed protocol responses; the five without a connection id come from discovery and
 * Wi-Fi setup broadcasts.
 */
public interface GeneratedJniListener {
	void OnWriteWifiConfigResp(WriteWifiConfigResp_t resp, int nConnId);

	void OnOnboardingSetResp(OnboardingSetResp_t resp);

	void OnDiscoveryV1Resp(DiscoveryV1Resp_t resp);

	void OnDiscoveryV3Resp(DiscoveryV3Resp_t resp);

	void OnEasylinkResp(EasylinkResp_t resp);

	void OnBootstrapResp(BootstrapResp_t resp);

	void OnPasscodeResp(PasscodeResp_t resp, int nConnId);

	void OnLanLoginResp(LanLoginResp_t resp, int nConnId);

	void OnModuleVersionResp(ModuleVersionResp_t resp, int nConnId);

	void OnWifiListResp(WifiListResp_t resp, int nConnId);

	void OnSerialPortConfigResp(SerialPortConfigResp_t resp, int nConnId);

	void OnUserRegisterResp(UserRegisterResp_t resp, int nConnId);

	void OnBindingSetResp(BindingSetResp_t resp, int nConnId);

	void OnBindingGetResp(BindingGetResp_t resp, int nConnId);

	/**
	 * A screen also receives this reply as message code 14 on its XpgMsgHandler.
	 */
	void OnBindingGetV2Resp(BindingGetV2Resp_t resp, int nConnId);

	void OnUserPwdChangeResp(UserPwdChangeResp_t resp, int nConnId);

	void OnBindingDelResp(BindingDelResp_t resp, int nConnId);

	void OnReadWifiConfigResp(ReadWifiConfigResp_t resp, int nConnId);

	void OnDeviceOnlineStateResp(DeviceOnlineStateResp_t resp, int nConnId);
}
