// Stands in for the wheel library's WheelView: shows the adapter's items around the current one; a vertical drag turns it.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends View {

	/** Items shown at once, the current one in the middle. */
	private static final int VISIBLE_ITEMS = 5;

	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String centerText;
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float textSize;
	private float lastY;
	private float offset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		textSize = 24 * getResources().getDisplayMetrics().scaledDensity;
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(currentItem);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Here an index out of range is clamped to the ends when the wheel is not cyclic, and the
	 * index is stored even with no adapter; the wheel library instead leaves the current item
	 * unchanged for such an index.
	 */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count > 0)
			index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
		currentItem = index;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** A label drawn beside the current item, e.g. a unit. */
	public void setCenterText(String text, int color, int size) {
		centerText = text;
		centerPaint.setColor(color);
		centerPaint.setTextSize(size);
		invalidate();
	}

	private float itemHeight() {
		return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : textSize * 2;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(resolveSize((int) (textSize * 3), widthSpec),
				resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		float h = itemHeight(), cx = getWidth() / 2f, cy = getHeight() / 2f;
		itemPaint.setTextSize(Math.min(textSize, h * 0.75f));
		itemPaint.setColor(Color.LTGRAY);
		canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, itemPaint);
		canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, itemPaint);
		float baseline = -(itemPaint.ascent() + itemPaint.descent()) / 2;
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1 && count > 0; i++) {
			int index = currentItem + i;
			if (cyclic)
				index = (index % count + count) % count;
			else if (index < 0 || index >= count)
				continue;
			float y = cy + i * h + offset;
			itemPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			itemPaint.setAlpha(Math.max(0, 255 - (int) (Math.abs(y - cy) / h * 70)));
			canvas.drawText(adapter.getItem(index).toString(), cx, y + baseline, itemPaint);
		}
		if (centerText != null && count > 0)
			canvas.drawText(centerText, cx + itemPaint.measureText(adapter.getItem(currentItem).toString()) / 2 + 8,
					cy - (centerPaint.ascent() + centerPaint.descent()) / 2, centerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0)
			return false;
		float h = itemHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Each item height dragged down shows the previous item, each one up the next.
			while (Math.abs(offset) > h / 2) {
				int step = offset > 0 ? -1 : 1;
				int count = adapter.getItemsCount();
				if (!cyclic && (currentItem + step < 0 || currentItem + step >= count)) {
					offset = 0;
					break;
				}
				setCurrentItem(currentItem + step);
				offset += step * h;
			}
			invalidate();
			break;
		// Releasing snaps the items straight back into place, with no fling or settling animation,
		// unlike the wheel library, which keeps scrolling and then comes to rest on the nearest
		// item.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
