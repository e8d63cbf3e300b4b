package u.aly;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.cn.daming.deskclock.Alarm;
import com.cn.daming.deskclock.Alarms;
import com.norlerio.R;
import com.solroto.clock.DeskClockMainActivity;

import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KTest {

	@Before
	public void setUp() {
		Host.start();
		br.a = true;
	}

	@After
	public void tearDown() {
		br.a = false;
		Host.stop();
	}

	@Test
	public void pageVisitOfAScreenIsCollectedAndReportedWithoutNetwork() {
		Application app = RuntimeEnvironment.getApplication();
		// the appkey the analytics service gives the app, in its manifest
		Bundle meta = new Bundle();
		meta.putString("UMENG_APPKEY", "test-appkey");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		Alarms.addAlarm(app, new Alarm());

		ActivityController<DeskClockMainActivity> screen = Robolectric.buildActivity(DeskClockMainActivity.class).setup();
		screen.get().findViewById(R.id.ll_back_menu).performClick();
		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy();

		boolean reported = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			assertTrue(item.toString(), item.throwable == null);
			reported |= item.msg.startsWith("not sent (stand-in): report: 1 visits");
		}
		assertTrue(reported);
	}
}
