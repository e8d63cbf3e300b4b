// Stands in for the alarm library's DigitalClock: a row whose timeDisplay shows a time as HH:mm, following the clock while live.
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
	private boolean mLive = true;
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			updateTime(Calendar.getInstance());
			postDelayed(this, 60000 - System.currentTimeMillis() % 60000);
		}
	};

	public DigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTimeDisplay = (TextView) findViewById(R.id.timeDisplay);
		updateTime(Calendar.getInstance());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mLive)
			mTick.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(mTick);
	}

	/** A live clock shows the current time; otherwise it keeps the time given to updateTime. */
	public void setLive(boolean live) {
		mLive = live;
		if (!live)
			removeCallbacks(mTick);
	}

	public void updateTime(Calendar time) {
		mTimeDisplay.setText(DateFormat.format("HH:mm", time));
	}

	public void setTypeface(Typeface typeface) {
		mTimeDisplay.setTypeface(typeface);
	}
}
