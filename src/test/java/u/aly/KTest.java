package u.aly;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlerio.R;
import com.solroto.clock.DeskClockMainActivity;

import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KTest {

	@Before
	public void setUp() {
		Host.start();
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	/** k's own line when it builds a report; the manifest gives no UMENG_APPKEY. */
	private static boolean reportTried() {
		// Without an app key nothing is sent. This logged line is the only trace that a report was
		// built.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			if (item.msg.equals("Appkey is missing ,Please check AndroidManifest.xml"))
				return true;
		}
		return false;
	}

	@Test
	public void leavingAScreenHandsThePageEndToTheCollector() {
		ActivityController<DeskClockMainActivity> screen = Robolectric.buildActivity(DeskClockMainActivity.class).setup();
		// Setting up the screen alone builds no report.
		assertFalse(reportTried());
		// the end of the run's first page visit is due for a report at once
		screen.get().findViewById(R.id.ll_back_menu).performClick();
		// The page end is handed over on pause; the click alone does not report.
		screen.pause();
		assertTrue(reportTried());
	}
}
