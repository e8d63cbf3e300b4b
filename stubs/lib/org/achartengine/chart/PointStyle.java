// Stands in for the chart library's point styles: the mark drawn at each data point.
package org.achartengine.chart;

public enum PointStyle {
	/**
	 * The library has more styles than this.
	 */
	CIRCLE
}
