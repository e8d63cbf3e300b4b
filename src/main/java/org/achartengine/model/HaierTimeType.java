/*
 * Hour, Day and Month types, each paired with an _All variant.
 */
package org.achartengine.model;

public enum HaierTimeType {
    Hour,
    Hour_All,
    Day,
    Day_All,
    Month,
    Month_All
}
