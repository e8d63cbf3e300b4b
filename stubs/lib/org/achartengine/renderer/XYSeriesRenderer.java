// Stands in for the chart library's series renderer: how one series is drawn.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

	int color = Color.BLUE;
	float lineWidth = 1;
	boolean fillPoints;
	PointStyle pointStyle;

	public void setColor(int color) {
		this.color = color;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setFillPoints(boolean fill) {
		this.fillPoints = fill;
	}

	public void setPointStyle(PointStyle style) {
		this.pointStyle = style;
	}
}
