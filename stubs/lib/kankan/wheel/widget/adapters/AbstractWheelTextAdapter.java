// Stands in for the wheel library's text adapter: a numbered list of labels for a WheelView.
package kankan.wheel.widget.adapters;

import android.content.Context;

public abstract class AbstractWheelTextAdapter {

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** The label of an item, for the wheel that shows it. */
	public CharSequence getItem(int index) {
		// The library's getItem makes a View; this gives the text.
		return getItemText(index);
	}
}
