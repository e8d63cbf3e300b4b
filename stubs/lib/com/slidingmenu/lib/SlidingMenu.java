// Stands in for the SlidingMenu library's container: the menu lies behind the content, which slides right to show it.
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;

	private View mMenu;
	private View mContent;
	private int mMode = LEFT;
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

	public SlidingMenu(Context context) {
		super(context);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMargin = (int) (48 * getResources().getDisplayMetrics().density);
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

	public void setMode(int mode) {
		mMode = mode;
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

	private void slideTo(float x) {
		mShowing = x > 0;
		if (mContent == null)
			return;
		if (mMenu != null)
			mMenu.setVisibility(VISIBLE);
		mContent.animate().translationX(x).setDuration(250).setUpdateListener(a -> update())
				.withEndAction(this::update);
	}

	/** Places the menu for the content's current position: partly scrolled in and faded until fully open. */
	private void update() {
		if (mMenu == null || mContent == null)
			return;
		float open = openWidth() > 0 ? mContent.getTranslationX() / openWidth() : 0;
		mMenu.setVisibility(open > 0 ? VISIBLE : INVISIBLE);
		mMenu.setTranslationX(-(1 - open) * openWidth() * mScrollScale);
		mMenu.setAlpha(mFadeEnabled ? 1 - mFadeDegree * (1 - open) : 1);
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
		if (mContent != null && mShowing)
			mContent.setTranslationX(openWidth());
		update();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShadow != null && mContent != null && mContent.getTranslationX() > 0) {
			int edge = (int) mContent.getTranslationX();
			mShadow.setBounds(edge - mShadowWidth, 0, edge, getHeight());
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
			mContent.animate().cancel();
			mContent.setTranslationX(Math.max(0, Math.min(openWidth(), (mShowing ? openWidth() : 0) + dx)));
			update();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (Math.abs(dx) > mSlop && mContent.getTranslationX() > openWidth() / 2)
				showMenu();
			else
				showContent();
			break;
		}
		return true;
	}
}
