package com.solroto.activity.bing;

import static com.solroto.activity.bing.BingConfigurationNewActivityTest.USER;
import static com.solroto.activity.bing.BingConfigurationNewActivityTest.login;
import static com.solroto.activity.bing.BingConfigurationNewActivityTest.next;
import static host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.activity.drawer.DrawerHomeActivity;
import com.solroto.utils.DBManager;

import host.Host;
import host.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BingConfigurationActivityTest {

	@Before
	public void setUp() {
		BingConfigurationNewActivityTest.start();
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	@Test
	public void newSocketIsConfiguredBoundAndShownAtHomeWhileTheBoundOneIsPassedOver() {
		Host.boundSocket(USER, "ACCF23000001", "did1", "pc1");
		Socket s = new Socket("ACCF23000002", "did2", "pc2", "pkdid2");
		s.listenSetup(7070);
		login();
		next(DrawerHomeActivity.class);
		Robolectric.setupActivity(BingInitializeActivity.class).findViewById(R.id.btn_next).performClick();

		BingConectChaZuoTwoActivity aps = next(BingConectChaZuoTwoActivity.class);
		ListView list = (ListView) aps.findViewById(R.id.lv_pt_wifi_list);
		until(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount()); // only the socket's access point
		aps.findViewById(R.id.btn_next).performClick();
		BingConnectChaZuoThreeActivity three = next(BingConnectChaZuoThreeActivity.class);
		assertEquals("PT_ACCF23000002", ((EditText) three.findViewById(R.id.network_name_et)).getText().toString());
		three.findViewById(R.id.btn_next).performClick();
		next(BingConfigCompleteActivity.class).findViewById(R.id.btn_next).performClick();

		BingConnectNetAcitivty net = next(BingConnectNetAcitivty.class);
		ListView homes = (ListView) net.findViewById(R.id.wifi_listView);
		until(() -> homes.getAdapter() != null);
		homes.performItemClick(null, 0, 0);
		((EditText) net.findViewById(R.id.et_wifi_password)).setText("homepass1");
		net.findViewById(R.id.btn_next).performClick();
		next(BingConfigurationActivity.class);

		BingConfigCompleteActivity done = next(BingConfigCompleteActivity.class);
		assertTrue(s.onLan);
		assertEquals("配置成功", ((TextView) done.findViewById(R.id.tv_complete)).getText().toString());
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		assertEquals(List.of("ACCF23000001", "ACCF23000002"), db.queryBindingDeviceMacs(USER));
		db.closeDB();

		done.findViewById(R.id.btn_next).performClick();
		next(BingSetDeviceInfoActivity.class).findViewById(R.id.btn_next).performClick(); // 完 成
		DrawerHomeActivity home = next(DrawerHomeActivity.class);
		Map<String, String> d = Host.web.devices(USER).get(1); // sent once the cloud has bound it
		assertEquals("ACCF23000002 did2 pc2", String.join(" ", d.get("mac"), d.get("did"), d.get("passcode")));
		until(() -> home.findViewById(R.id.rl_device_turn_off).getVisibility() == View.VISIBLE); // connected to it
	}
}
