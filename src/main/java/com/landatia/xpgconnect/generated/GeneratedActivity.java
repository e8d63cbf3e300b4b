package com.landatia.xpgconnect.generated;

import android.app.Activity;
import android.os.Bundle;

import com.landatia.xpgconnect.XPGConnectClient;
import com.landatia.xpgconnect.listener.ClientListener;

/**
 * Base of the screens that get the library's events. Each one registers itself when created and
 * gets every event through its XpgMsgHandler on the main thread, until it is destroyed.
 */
public abstract class GeneratedActivity extends Activity implements ClientListener, GeneratedJniListener {
	private XpgMsgHandler xpgMsgHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler must exist before registration, because events can be posted to this screen
		// as soon as AddDelegate returns.
		xpgMsgHandler = new XpgMsgHandler(this);
		XPGConnectClient.AddDelegate(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so no new events are posted here. Messages already
		// queued can still arrive.
		XPGConnectClient.RemoveDelegate(this);
		super.onDestroy();
	}

	public XpgMsgHandler getXpgMsgHandler() {
		return xpgMsgHandler;
	}

	/**
	 * Empty defaults, so subclasses override only the callbacks they need.
	 */
	public void onSendPacket(byte[] data, int connId) {
	}

	public void OnModuleVersionResp(ModuleVersionResp_t resp, int nConnId) {
	}

	public void OnWifiListResp(WifiListResp_t resp, int nConnId) {
	}

	public void OnSerialPortConfigResp(SerialPortConfigResp_t resp, int nConnId) {
	}

	public void OnBindingGetV2Resp(BindingGetV2Resp_t resp, int nConnId) {
	}
}
