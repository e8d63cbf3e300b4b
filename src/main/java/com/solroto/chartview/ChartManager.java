/*
 * Holds a public AChartEngine dataset and renderer pair for an XY chart; init() swaps in fresh
 * empty ones.
 */
package com.solroto.chartview;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartManager {
	
	/**
	 * 图表数据集合
	 */
	public XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();

	/**
	 * 图表渲染器集合
	 */
	public XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer(2);

	public ChartManager() {
		super();
		init();
	}

	/**
	 * Called by the constructor, so the field initializers' objects are replaced at once; a later
	 * call resets both.
	 */
	public void init() {
		mDataset = new XYMultipleSeriesDataset();
		mRenderer = new XYMultipleSeriesRenderer(2);
	}
	
	
}
