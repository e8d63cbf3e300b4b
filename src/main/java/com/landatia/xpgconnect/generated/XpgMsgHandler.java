/*
 * Routes messages posted for native events to callbacks on a GeneratedActivity, choosing the
 * callback by msg.what. Negative codes carry plain events (init, write, connect, TCP packet, cloud
 * login, easy link, discovery). Codes 0 to 18 carry typed response objects in msg.obj, and most
 * cases also pass msg.arg1 along. Because this class extends Handler, handleMessage runs on the
 * thread of the Looper the handler is bound to.
 */
package com.landatia.xpgconnect.generated;

import android.os.Handler;
import android.os.Message;

/**
 * This class will be called by Native events to notify the activity. 
 *
 */
public class XpgMsgHandler extends Handler {
   /**
    * When this is null every message is dropped, including the super.handleMessage call, since the
    * whole switch sits under the null check.
    */
   private GeneratedActivity myActivity = null;
   /**
    * The implicit no-argument Handler constructor binds to the Looper of the creating thread, so
    * create this handler on the thread that should receive the callbacks.
    */
   public XpgMsgHandler(GeneratedActivity act) {
      myActivity = act;
   }

   public void handleMessage(Message msg) {
      if (null != myActivity) {
         // A what value of -7, or one outside -8 to 18, matches no case and gets only the super
         // call.
         switch (msg.what) {
         case -8:// MSG_INITED
            myActivity.onInited(msg.arg1);
            break;
         case -6:// MSG_WRITEEVENT
            myActivity.onWriteEvent(msg.arg1, msg.arg2);
            break;
         case -5:// MSG_CONNECTEVENT
            myActivity.onConnectEvent(msg.arg1, msg.arg2);
            break;
         case -4:// MSG_TCPPACKET
            //tcp packet as param
            myActivity.onTcpPacket((byte[])msg.obj, msg.arg1);
            break;
         case -3:// MSG_LOGINCLOUDRESP
            myActivity.onLoginCloudResp(msg.arg1, (String)msg.obj);
            break;
         case -2:// MSG_EASYLINKRESP
        	// Both easy link and discovery events carry an XpgEndpoint in msg.obj.
        	myActivity.onEasyLinkResp((XpgEndpoint)msg.obj);
            break;
         case -1:// MSG_DISCOVERY
            //device as param
            myActivity.onDeviceFound((XpgEndpoint)msg.obj);
            break;
         case 0:// HANDLE_WriteWifiConfigResp
        	 // From here on, each case casts msg.obj to the response type named in its comment;
        	 // responses 1 to 5 pass only the object, and the rest also pass msg.arg1.
        	 myActivity.OnWriteWifiConfigResp((WriteWifiConfigResp_t)msg.obj, msg.arg1);
        	 break;
         case 1:// HANDLE_OnboardingSetResp
        	 myActivity.OnOnboardingSetResp((OnboardingSetResp_t)msg.obj);
        	 break;
         case 2:// HANDLE_DiscoveryV1Resp
        	 myActivity.OnDiscoveryV1Resp((DiscoveryV1Resp_t)msg.obj);
        	 break;
         case 3:// HANDLE_DiscoveryV3Resp
        	 myActivity.OnDiscoveryV3Resp((DiscoveryV3Resp_t)msg.obj);
        	 break;
         case 4:// HANDLE_EasylinkResp
        	 myActivity.OnEasylinkResp((EasylinkResp_t)msg.obj);
        	 break;
         case 5:// HANDLE_BootstrapResp
        	 myActivity.OnBootstrapResp((BootstrapResp_t)msg.obj);
        	 break;
         case 6:// HANDLE_PasscodeResp
        	 myActivity.OnPasscodeResp((PasscodeResp_t)msg.obj, msg.arg1);
        	 break;
         case 7:// HANDLE_LanLoginResp
        	 myActivity.OnLanLoginResp((LanLoginResp_t)msg.obj, msg.arg1);
        	 break;
         case 8:// HANDLE_ModuleVersionResp
        	 myActivity.OnModuleVersionResp((ModuleVersionResp_t)msg.obj, msg.arg1);
        	 break;
         case 9:// HANDLE_WifiListResp
        	 myActivity.OnWifiListResp((WifiListResp_t)msg.obj, msg.arg1);
        	 break;
         case 10:// HANDLE_SerialPortConfigResp
        	 myActivity.OnSerialPortConfigResp((SerialPortConfigResp_t)msg.obj, msg.arg1);
        	 break;
         case 11:// HANDLE_UserRegisterResp
        	 myActivity.OnUserRegisterResp((UserRegisterResp_t)msg.obj, msg.arg1);
        	 break;
         case 12:// HANDLE_BindingSetResp
        	 myActivity.OnBindingSetResp((BindingSetResp_t)msg.obj, msg.arg1);
        	 break;
         case 13:// HANDLE_BindingGetResp
        	 myActivity.OnBindingGetResp((BindingGetResp_t)msg.obj, msg.arg1);
        	 break;
         case 14:// HANDLE_BindingGetV2Resp
        	 myActivity.OnBindingGetV2Resp((BindingGetV2Resp_t)msg.obj, msg.arg1);
        	 break;
         case 15:// HANDLE_UserPwdChangeResp
        	 myActivity.OnUserPwdChangeResp((UserPwdChangeResp_t)msg.obj, msg.arg1);
        	 break;
         case 16:// HANDLE_BindingDelResp
        	 myActivity.OnBindingDelResp((BindingDelResp_t)msg.obj, msg.arg1);
        	 break;
         case 17:// HANDLE_ReadWifiConfigResp
        	 myActivity.OnReadWifiConfigResp((ReadWifiConfigResp_t)msg.obj, msg.arg1);
        	 break;
         case 18:// HANDLE_DeviceOnlineStateResp
        	 myActivity.OnDeviceOnlineStateResp((DeviceOnlineStateResp_t)msg.obj, msg.arg1);
        	 break;
		
         }

         // Runs after the switch for every message, handled or not, as long as an activity is set.
         super.handleMessage(msg);
      }
   }
}
