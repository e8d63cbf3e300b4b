// Stands in for the SlidingMenu library's container: the menu lies behind the content, which slides right to show it.
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;

	private View mMenu;
	private View mContent;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadow;
	private float mFadeDegree;
	private boolean mFadeEnabled;
	private float mScrollScale;
	private boolean mShowing;
	private float mDownX;
	private final int mSlop;
	private final int mMargin;
	/** How far the content is slid right: 0 closed, openWidth() open. */
	private int mOffset;
	private final Scroller mScroller;
	private final Runnable mSlide = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				mOffset = mScroller.getCurrX();
				update();
				postDelayed(this, 16);
			}
		}
	};

	public SlidingMenu(Context context) {
		super(context);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMargin = (int) (48 * getResources().getDisplayMetrics().density);
		mScroller = new Scroller(context);
	}

	/** The view shown in front; it slides aside to show the menu. */
	public void setContent(View content) {
		if (mContent != null)
			removeView(mContent);
		mContent = content;
		addView(content);
		update();
	}

	/** The view lying behind the content. */
	public void setMenu(View menu) {
		if (mMenu != null)
			removeView(mMenu);
		mMenu = menu;
		addView(menu, 0);
		update();
	}

	/** The menu is always on the left, the one mode the app sets. */
	public void setMode(int mode) {
	}

	public void setShadowWidth(int width) {
		mShadowWidth = width;
		invalidate();
	}

	/** Width of the content left in view while the menu is open. */
	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		requestLayout();
	}

	public void setShadowDrawable(int resId) {
		mShadow = getContext().getResources().getDrawable(resId);
		invalidate();
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	/**
	 * Any mode but TOUCHMODE_MARGIN lets a drag start anywhere in this stub, so a value meant as
	 * the library's TOUCHMODE_NONE, which turns dragging off there, does not turn it off here.
	 */
	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public void setBehindScrollScale(float scale) {
		mScrollScale = scale;
	}

	public void showMenu() {
		slideTo(openWidth());
	}

	private void showContent() {
		slideTo(0);
	}

	private int openWidth() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private void slideTo(int x) {
		mShowing = x > 0;
		if (mContent == null)
			return;
		if (mMenu != null)
			mMenu.setVisibility(VISIBLE);
		removeCallbacks(mSlide);
		mScroller.startScroll(mOffset, 0, x - mOffset, 0, 250);
		post(mSlide);
	}

	private float open() {
		return openWidth() > 0 ? (float) mOffset / openWidth() : 0;
	}

	/** Places the content at mOffset and the menu for it: partly scrolled in (and faded, in drawChild) until fully open. */
	private void update() {
		if (mMenu == null || mContent == null)
			return;
		mMenu.setVisibility(open() > 0 ? VISIBLE : INVISIBLE);
		mContent.offsetLeftAndRight(mOffset - mContent.getLeft());
		mMenu.offsetLeftAndRight((int) (-(1 - open()) * openWidth() * mScrollScale) - mMenu.getLeft());
		invalidate();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		if (mMenu != null)
			mMenu.measure(MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - mBehindOffset), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mShowing)
			mOffset = openWidth();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		update();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child != mMenu || !mFadeEnabled)
			return super.drawChild(canvas, child, drawingTime);
		int save = canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), (int) (255 * (1 - mFadeDegree * (1 - open()))),
				Canvas.ALL_SAVE_FLAG);
		boolean more = super.drawChild(canvas, child, drawingTime);
		canvas.restoreToCount(save);
		return more;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShadow != null && mContent != null && mOffset > 0) {
			mShadow.setBounds(mOffset - mShadowWidth, 0, mOffset, getHeight());
			mShadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			mDownX = ev.getX();
		// While open, touches on the strip of content still in view close or drag the menu.
		if (mShowing)
			return ev.getX() >= openWidth();
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && fromEdge() && ev.getX() - mDownX > mSlop;
	}

	private boolean fromEdge() {
		return mTouchModeAbove != TOUCHMODE_MARGIN || mDownX < mMargin;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mContent == null || (!mShowing && !fromEdge()))
			return false;
		float dx = ev.getX() - mDownX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mScroller.forceFinished(true);
			mOffset = (int) Math.max(0, Math.min(openWidth(), (mShowing ? openWidth() : 0) + dx));
			update();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (Math.abs(dx) > mSlop && mOffset > openWidth() / 2)
				showMenu();
			else
				showContent();
			break;
		}
		return true;
	}
}
