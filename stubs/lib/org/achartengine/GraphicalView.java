// Stands in for the chart library's chart view: draws the dataset with its renderer; a sideways drag pans the x range.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {

	private final XYMultipleSeriesDataset mDataset;
	private final XYMultipleSeriesRenderer mRenderer;
	private final float mSmoothness;
	private float mLastX;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, float smoothness) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
		mSmoothness = smoothness;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRenderer.draw(canvas, mDataset, getWidth(), getHeight(), mSmoothness);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a drag pans in this stub; unlike the library's view, it never handles pinch zoom.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mRenderer.pan(event.getX() - mLastX, getWidth()))
			invalidate();
		mLastX = event.getX();
		super.onTouchEvent(event);
		return true;
	}
}
