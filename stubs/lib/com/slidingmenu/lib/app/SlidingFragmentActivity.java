// Stands in for the SlidingMenu library's activity, as the app's copy of it: a BaseActivity whose content sits in front of a sliding menu.
package com.slidingmenu.lib.app;

import com.slidingmenu.lib.SlidingMenu;
import com.solroto.activity.BaseActivity;
import com.solroto.interfaces.GetNetworkIsAvailableListener;

public abstract class SlidingFragmentActivity extends BaseActivity implements GetNetworkIsAvailableListener {

	private SlidingMenu mSlidingMenu;

	public SlidingMenu getSlidingMenu() {
		if (mSlidingMenu == null)
			mSlidingMenu = new SlidingMenu(this);
		return mSlidingMenu;
	}

	@Override
	public void setContentView(int layoutResID) {
		getSlidingMenu().setContent(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
		if (mSlidingMenu.getParent() == null)
			super.setContentView(mSlidingMenu);
	}

	public void setBehindContentView(int layoutResID) {
		getSlidingMenu().setMenu(getLayoutInflater().inflate(layoutResID, getSlidingMenu(), false));
	}

	public void showMenu() {
		getSlidingMenu().showMenu();
	}
}
