package com.solroto.activity.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.activity.drawer.menu.DrawerMenuContactusActivity;
import com.solroto.activity.drawer.menu.DrawerMenuTipsActivity;
import com.solroto.activity.drawer.menu.DrawerMenuVersionActivity;

import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuPagesTest {

	@Before
	public void setUp() {
		Host.start();
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void eachPageShowsItsTitleAndBackClosesIt() {
		List<Class<? extends Activity>> pages = List.of(DrawerMenuVersionActivity.class, DrawerMenuContactusActivity.class, DrawerMenuTipsActivity.class,
				DrawerHomeHelpActivity.class);
		String[] titles = { "软件版本", "联系我们", "小贴士", "帮助" };
		for (int i = 0; i < pages.size(); i++) {
			Activity a = Robolectric.setupActivity(pages.get(i));
			assertEquals(titles[i], text(a, R.id.tv_top_title_menu));
			a.findViewById(R.id.ll_back_menu).performClick();
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void versionShowsTheAppVersionAndContactHandsTheNumberToTheDialer() {
		assertEquals("智慧节能宝 1.0", text(Robolectric.setupActivity(DrawerMenuVersionActivity.class), R.id.tv_current_app_version));
		DrawerMenuContactusActivity contact = Robolectric.setupActivity(DrawerMenuContactusActivity.class);
		contact.findViewById(R.id.tv_call_haier).performClick();
		Intent call = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}
}
