package com.solroto.object;

/**
 * 云端绑定列表（BindingGetV2）中的设备
 */
public class CloudOnLineDevice {
}
