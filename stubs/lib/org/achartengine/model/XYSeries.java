// Stands in for the chart library's XYSeries: one titled line of (x, y) points.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

	private final List<double[]> mPoints = new ArrayList<double[]>();

	/** The title would name the series in a legend, which this chart does not draw. */
	public XYSeries(String title) {
	}

	public synchronized void add(double x, double y) {
		mPoints.add(new double[] { x, y });
	}

	public synchronized void clear() {
		mPoints.clear();
	}

	public synchronized int getItemCount() {
		return mPoints.size();
	}

	public synchronized double getX(int index) {
		return mPoints.get(index)[0];
	}

	public synchronized double getY(int index) {
		return mPoints.get(index)[1];
	}
}
