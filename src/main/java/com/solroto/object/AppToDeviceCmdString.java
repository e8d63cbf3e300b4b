/*
 * A plain holder for one command sent from the phone to a device: the command text, whether it
 * succeeded, the selected mode string, the command serial number and the app's MAC. It has no
 * logic of its own; callers set and read the five fields through the two constructors and the
 * accessors.
 */
package com.solroto.object;

/* 手机发送的命令指令 */
public class AppToDeviceCmdString {
	// 手机发送的命令
	private String cmdString;
	// 命令执行是否成功
	private boolean isSuccess = false;
	// 选择的模式([\"110\",[0,1,1]])
	private String seletModel;
	// 命令序列号
	private String cmdSn;
	// app mac地址
	private String appMac;

	public AppToDeviceCmdString() {
		super();
	}

	/**
	 * Assigns all five arguments exactly as given, with no validation, so null values pass through
	 * unchanged.
	 */
	public AppToDeviceCmdString(String cmdString, boolean isSuccess, String seletModel, String cmdSn, String appMac) {
		super();
		this.cmdString = cmdString;
		this.isSuccess = isSuccess;
		this.seletModel = seletModel;
		this.cmdSn = cmdSn;
		this.appMac = appMac;
	}

	public String getCmdString() {
		return cmdString;
	}

	public void setCmdString(String cmdString) {
		this.cmdString = cmdString;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getSeletModel() {
		return seletModel;
	}

	public void setSeletModel(String seletModel) {
		this.seletModel = seletModel;
	}

	public String getCmdSn() {
		return cmdSn;
	}

	public void setCmdSn(String cmdSn) {
		this.cmdSn = cmdSn;
	}

	public String getAppMac() {
		return appMac;
	}

	public void setAppMac(String appMac) {
		this.appMac = appMac;
	}

	@Override
	public String toString() {
		return "AppToDeviceCmdString [cmdString=" + cmdString + ", isSuccess="
				+ isSuccess + ", seletModel=" + seletModel + ", cmdSn=" + cmdSn
				+ ", appMac=" + appMac + "]";
	}

}
