/*
 * Four area types: Normal plus three variants ending in Ex.
 */
package org.achartengine.model;

public enum HaierAreaType {
    Normal,
    SensorEx,
    NetworkEx,
    TemperatureEx
}
