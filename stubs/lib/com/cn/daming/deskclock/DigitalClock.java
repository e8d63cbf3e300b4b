// Stands in for the alarm library's DigitalClock: a row whose timeDisplay shows a time as HH:mm.
package com.cn.daming.deskclock;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.R;

import java.util.Calendar;

public class DigitalClock extends LinearLayout {

	private TextView mTimeDisplay;

	public DigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTimeDisplay = (TextView) findViewById(R.id.timeDisplay);
		updateTime(Calendar.getInstance());
	}

	/** The app only turns the live clock off (its rows show alarm times), so this stand-in never follows the clock. */
	public void setLive(boolean live) {
	}

	public void updateTime(Calendar time) {
		mTimeDisplay.setText(DateFormat.format("HH:mm", time));
	}

	public void setTypeface(Typeface typeface) {
		mTimeDisplay.setTypeface(typeface);
	}
}
