/*
 * Wraps a native MQTT topic record that pairs a topic string with a numeric topic id, reading and
 * writing both through generatedJNI with the stored address. Instances made with the public
 * constructor own their native struct, which delete or the finalizer frees once.
 */
package com.landatia.xpgconnect.generated;

public class XpgMqttTopic {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected XpgMqttTopic(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(XpgMqttTopic obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clearing swigCMemOwn before the native free keeps a later delete or the finalizer from freeing
   * the same struct again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        generatedJNI.delete_XpgMqttTopic(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setSzTopic(String value) {
    generatedJNI.XpgMqttTopic_szTopic_set(swigCPtr, this, value);
  }

  public String getSzTopic() {
    return generatedJNI.XpgMqttTopic_szTopic_get(swigCPtr, this);
  }

  public void setNTopicId(int value) {
    generatedJNI.XpgMqttTopic_nTopicId_set(swigCPtr, this, value);
  }

  public int getNTopicId() {
    return generatedJNI.XpgMqttTopic_nTopicId_get(swigCPtr, this);
  }

  public XpgMqttTopic() {
    this(generatedJNI.new_XpgMqttTopic(), true);
  }

}
