// Stands in for the chart library's factory: builds the view of a smoothed line chart.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	public static GraphicalView getCubeLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, float smoothness) {
		// Unequal series and renderer counts don't throw here, unlike the library.
		return new GraphicalView(context, dataset, renderer, smoothness);
	}
}
