/*
 * Empty class with no fields, methods or constructors declared.
 */
package org.achartengine.chart;

public class HaierChart
{
}
