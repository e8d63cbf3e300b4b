// Stands in for the chart library's chart renderer: axis ranges, labels, grid and colours, and the drawing of a line chart with them.
package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {

	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	private double xMin = Double.NaN, xMax = Double.NaN, yMin = Double.NaN, yMax = Double.NaN;
	private double[] panLimits, zoomLimits;
	private boolean panEnabled = true, zoomXEnabled = true, zoomYEnabled = true, zoomButtonsVisible, externalZoomEnabled;
	private int xLabels = 5, yLabels = 5;
	private final int[] yLabelsColor;
	private int xLabelsColor = 0xFFB8B8B8, axesColor = 0xFFB8B8B8, gridColor = 0x40B8B8B8;
	private int backgroundColor, marginsColor;
	private boolean applyBackgroundColor;
	private float labelsTextSize = 10, pointSize = 3;
	private int[] margins = { 20, 30, 10, 20 };
	private Paint.Align yLabelsAlign = Paint.Align.CENTER, yAxisAlign = Paint.Align.LEFT;
	private boolean showGridX, showGridY, showCustomTextGrid, showAxes = true, showLegend = true, fitLegend;
	private boolean xRoundedLabels = true, useDashGrid, cn, clickEnabled, antialiasing = true;
	private int legendHeight, selectableBuffer;
	private boolean showLinearGradient;
	private float gradientStartY, gradientEndY;
	private int gradientStartColor, gradientEndColor;

	public XYMultipleSeriesRenderer(int scaleNumber) {
		yLabelsColor = new int[scaleNumber];
		java.util.Arrays.fill(yLabelsColor, xLabelsColor);
	}

	public synchronized void addSeriesRenderer(XYSeriesRenderer renderer) { renderers.add(renderer); }
	public synchronized void removeAllRenderers() { renderers.clear(); }
	public void setXAxisMin(double min) { xMin = min; }
	public void setXAxisMax(double max) { xMax = max; }
	public void setYAxisMin(double min) { yMin = min; }
	public void setYAxisMax(double max) { yMax = max; }
	public void setXLabels(int count) { xLabels = count; }
	public void setYLabels(int count) { yLabels = count; }
	public void setXLabelsColor(int color) { xLabelsColor = color; }
	public void setYLabelsColor(int scale, int color) { yLabelsColor[scale] = color; }
	public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }
	/**
	 * This stub ignores the scale argument, so one alignment holds for every scale, unlike the
	 * library, which keeps one alignment per scale.
	 */
	public void setYAxisAlign(Paint.Align align, int scale) { yAxisAlign = align; }
	public void setXRoundedLabels(boolean rounded) { xRoundedLabels = rounded; }
	public void setLabelsTextSize(float size) { labelsTextSize = size; }
	public void setPanLimits(double[] limits) { panLimits = limits; }
	/**
	 * This stub stores the zoom limits and the zoom flags below but never uses them, unlike the
	 * library, which zooms within those limits.
	 */
	public void setZoomLimits(double[] limits) { zoomLimits = limits; }
	public void setZoomEnabled(boolean x, boolean y) { zoomXEnabled = x; zoomYEnabled = y; }
	public void setPanEnabled(boolean enabled) { panEnabled = enabled; }
	/**
	 * This stub never draws zoom buttons, unlike the library, which shows them when this is set.
	 */
	public void setZoomButtonsVisible(boolean visible) { zoomButtonsVisible = visible; }
	public void setExternalZoomEnabled(boolean enabled) { externalZoomEnabled = enabled; }
	public void setShowGridX(boolean show) { showGridX = show; }
	public void setShowGridY(boolean show) { showGridY = show; }
	public void setGridColor(int color) { gridColor = color; }
	public void setShowCustomTextGrid(boolean show) { showCustomTextGrid = show; }
	public void setAxesColor(int color) { axesColor = color; }
	public void setLegendHeight(int height) { legendHeight = height; }
	/**
	 * This stub draws no legend whatever this flag says, unlike the library, which draws one when
	 * it is on.
	 */
	public void setShowLegend(boolean show) { showLegend = show; }
	public void setShowAxes(boolean show) { showAxes = show; }
	public void setFitLegend(boolean fit) { fitLegend = fit; }
	public void setPointSize(float size) { pointSize = size; }
	/** Top, left, bottom, right. */
	public void setMargins(int[] margins) { this.margins = margins; }
	public void setMarginsColor(int color) { marginsColor = color; }
	public void setBackgroundColor(int color) { backgroundColor = color; }
	public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
	public void setSelectableBuffer(int buffer) { selectableBuffer = buffer; }
	public void setClickEnabled(boolean enabled) { clickEnabled = enabled; }
	public void setAntialiasing(boolean antialiasing) { this.antialiasing = antialiasing; }
	public void setUseDashGrid(boolean dash) { useDashGrid = dash; }
	public void setCN(boolean cn) { this.cn = cn; }
	public void setShowLinearGradient(boolean show) { showLinearGradient = show; }
	public void setLinearGradientStartY(float y) { gradientStartY = y; }
	public void setLinearGradientEndY(float y) { gradientEndY = y; }
	public void setLinearGradientStartColor(int color) { gradientStartColor = color; }
	public void setLinearGradientEndColor(int color) { gradientEndColor = color; }

	private RectF plot(int width, int height) {
		return new RectF(margins[1], margins[0], width - margins[3], height - margins[2] - labelsTextSize * 1.5f);
	}

	/**
	 * Moves the visible x range by a drag of dx pixels, kept inside the pan limits. Returns false
	 * when nothing moved.
	 */
	public synchronized boolean pan(float dx, int width) {
		RectF r = plot(width, 1);
		// This stub pans nothing until both x ends are set, unlike the library, which pans a range
		// taken from the data.
		if (!panEnabled || Double.isNaN(xMin) || Double.isNaN(xMax) || r.width() <= 0)
			return false;
		double span = xMax - xMin, shift = -dx / r.width() * span;
		if (panLimits != null)
			shift = Math.max(panLimits[0] - xMin, Math.min(panLimits[1] - xMax, shift));
		if (shift == 0)
			return false;
		xMin += shift;
		xMax += shift;
		return true;
	}

	private static String label(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.1f", v);
	}

	/** Draws the series of the dataset, each with the renderer at its index, as lines over the axis ranges. */
	public synchronized void draw(Canvas canvas, XYMultipleSeriesDataset dataset, int width, int height, float smoothness) {
		Paint paint = new Paint();
		paint.setAntiAlias(antialiasing);
		canvas.drawColor(marginsColor);
		RectF r = plot(width, height);
		// This stub turns an unset axis end into 0, or 10 past the other end, unlike the library,
		// which fits unset ranges to the series data.
		double x0 = Double.isNaN(xMin) ? 0 : xMin, y0 = Double.isNaN(yMin) ? 0 : yMin;
		double x1 = Double.isNaN(xMax) ? x0 + 10 : xMax, y1 = Double.isNaN(yMax) ? y0 + 10 : yMax;
		if (r.width() <= 0 || r.height() <= 0 || x1 <= x0 || y1 <= y0)
			return;
		float sx = (float) (r.width() / (x1 - x0)), sy = (float) (r.height() / (y1 - y0));
		if (applyBackgroundColor) {
			paint.setColor(backgroundColor);
			canvas.drawRect(r, paint);
		}
		if (showLinearGradient) {
			paint.setShader(new LinearGradient(0, gradientStartY, 0, gradientEndY, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
			canvas.drawRect(r, paint);
			paint.setShader(null);
		}
		paint.setTextSize(labelsTextSize);
		Paint grid = new Paint(paint);
		grid.setColor(gridColor);
		grid.setStyle(Paint.Style.STROKE);
		if (useDashGrid)
			grid.setPathEffect(new DashPathEffect(new float[] { 8, 6 }, 0));
		// X labels at whole steps across the visible range, y labels at yLabels equal steps.
		double xStep = Math.max(xRoundedLabels ? 1 : 0.1, xRoundedLabels ? Math.rint((x1 - x0) / xLabels) : (x1 - x0) / xLabels);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(xLabelsColor);
		for (double x = Math.ceil(x0); x <= x1; x += xStep) {
			float px = r.left + (float) (x - x0) * sx;
			if (showGridX)
				canvas.drawLine(px, r.top, px, r.bottom, grid);
			canvas.drawText(label(x), px, r.bottom + labelsTextSize * 1.2f, paint);
		}
		paint.setTextAlign(yLabelsAlign);
		paint.setColor(yLabelsColor[0]);
		for (int i = 0; i <= yLabels; i++) {
			double y = y0 + (y1 - y0) * i / yLabels;
			float py = r.bottom - (float) (y - y0) * sy;
			if (showGridY)
				canvas.drawLine(r.left, py, r.right, py, grid);
			canvas.drawText(label(y), yLabelsAlign == Paint.Align.RIGHT ? r.left - 4 : r.left + 4, py + labelsTextSize / 3, paint);
		}
		if (showAxes) {
			paint.setColor(axesColor);
			float ax = yAxisAlign == Paint.Align.RIGHT ? r.right : r.left;
			canvas.drawLine(r.left, r.bottom, r.right, r.bottom, paint);
			canvas.drawLine(ax, r.top, ax, r.bottom, paint);
		}
		canvas.save();
		canvas.clipRect(r.left - pointSize, r.top - pointSize, r.right + pointSize, r.bottom + pointSize);
		for (int s = 0; s < dataset.getSeriesCount() && s < renderers.size(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer sr = renderers.get(s);
			Path path = new Path();
			float lastX = 0, lastY = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				float px = r.left + (float) (series.getX(i) - x0) * sx, py = r.bottom - (float) (series.getY(i) - y0) * sy;
				if (i == 0) {
					path.moveTo(px, py);
				} else {
					// A smoothness above 0 bends each segment into a curve through both points.
					float c = (px - lastX) * smoothness;
					path.cubicTo(lastX + c, lastY, px - c, py, px, py);
				}
				lastX = px;
				lastY = py;
			}
			paint.setColor(sr.color);
			paint.setStrokeWidth(sr.lineWidth);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, paint);
			if (sr.pointStyle == PointStyle.CIRCLE) {
				paint.setStyle(sr.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
				for (int i = 0; i < series.getItemCount(); i++)
					canvas.drawCircle(r.left + (float) (series.getX(i) - x0) * sx, r.bottom - (float) (series.getY(i) - y0) * sy, pointSize / 2, paint);
			}
			paint.setStyle(Paint.Style.FILL);
		}
		canvas.restore();
	}
}
