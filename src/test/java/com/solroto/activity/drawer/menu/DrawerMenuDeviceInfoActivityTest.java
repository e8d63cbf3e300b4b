/*
 * Exercises the device-info screen reached from home's drawer, with one socket bound to one
 * account. Editing the name and capacity must reach the server, the device's "110" energy record,
 * the local database and the app's device collection. Wrong input, or a server that is down, must
 * give the app's messages and save nothing. Unbinding must remove the socket everywhere, or keep
 * it everywhere when the cloud or the server refuses. All steps act on the list's first row and
 * wait on toasts, because the calls finish asynchronously.
 */
package com.solroto.activity.drawer.menu;

import static host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.HaierApplication;
import com.solroto.activity.MainEntryActivity;
import com.solroto.activity.bing.addnew.BingAddDeviceNewActivity;
import com.solroto.activity.drawer.DrawerHomeActivity;
import com.solroto.object.Device;
import com.solroto.object.UserAccount;
import com.solroto.utils.DBManager;

import host.Accounts;
import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuDeviceInfoActivityTest {
	static final String USER = "13800000001", MAC = "ACCF23000001";
	/**
	 * The screen under test; row, edit and pickCapacity read it, so each test sets it first.
	 */
	private Activity info;

	@Before
	public void setUp() {
		Host.start();
		Accounts.put(USER, "abc123", "0", "青岛");
		Host.boundSocket(USER, MAC, "did1", "pc1");
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	/** First start (the cities), a later start with the saved account to home, then the drawer's button. */
	static <T extends Activity> T openFromHome(int drawerButton, Class<T> screen) {
		Application app = RuntimeEnvironment.getApplication();
		// The first start's next screen is taken and the start destroyed, so the second start,
		// with the account now stored in the database, goes to home.
		ActivityController<MainEntryActivity> first = Robolectric.buildActivity(MainEntryActivity.class).setup();
		Host.nextStarted();
		first.pause().stop().destroy();
		DBManager db = new DBManager(app);
		db.addUser(new UserAccount(USER, "abc123", 1));
		db.closeDB();
		Robolectric.setupActivity(MainEntryActivity.class);
		DrawerHomeActivity home = Robolectric.buildActivity(DrawerHomeActivity.class, Host.nextStarted()).setup().get();
		home.findViewById(drawerButton).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void untilToast(String text) throws InterruptedException {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	private View row(int id) throws InterruptedException {
		ListView list = info.findViewById(R.id.lv_devices_info);
		// The list fills asynchronously, so the first row is awaited; only row 0 is used, the one
		// bound socket.
		until(() -> list.getChildCount() > 0);
		return list.getChildAt(0).findViewById(id);
	}

	private void edit(String name) throws InterruptedException {
		row(R.id.btn_edit_device).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the row is laid out again, editable
		((EditText) row(R.id.et_device_name)).setText(name);
	}

	/** Picks a capacity from the capacity dialog, as the row's arrow opens it. */
	private void pickCapacity(String value) throws InterruptedException {
		row(R.id.ll_device_cube).performClick();
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview_more);
		// The dialog offers seven capacities; a value that is not among them clicks nothing and
		// raises no error.
		until(() -> list.getChildCount() == 7);
		for (int i = 0; i < 7; i++) {
			TextView item = list.getChildAt(i).findViewById(R.id.item_view);
			if (item.getText().toString().equals(value)) {
				item.performClick();
			}
		}
	}

	private static List<Device> saved() {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		List<Device> devices = db.queryBindingDevice(USER);
		db.closeDB();
		return devices;
	}

	@Test
	public void editSavesToTheServerAndTheApp() throws Exception {
		info = openFromHome(R.id.drawer_information_b, DrawerMenuDeviceInfoActivity.class);
		String shown = "";
		for (int id : new int[] { R.id.et_device_name, R.id.et_device_cub, R.id.et_device_power, R.id.et_device_city }) {
			shown += ((EditText) row(id)).getText() + " ";
		}
		// The fields show the socket's defaults before editing.
		assertEquals("热水器 60L 2000W 青岛市 ", shown);
		edit("厨房");
		pickCapacity("80L");
		row(R.id.btn_edit_device).performClick();
		untilToast("修改设备信息成功！");
		Map<String, String> server = Host.web.devices(USER).get(0);
		// The server keeps capacity and watts without their units.
		assertEquals("厨房 80 2000", server.get("name") + " " + server.get("capacity") + " " + server.get("watts"));
		assertEquals("2000 青岛市", Host.web.energy("did1", "110").get("watts") + " " + Host.web.energy("did1", "110").get("city"));
		// The database is updated after the server answers, hence the wait.
		until(() -> "厨房".equals(saved().get(0).deviceName) && "80".equals(saved().get(0).capacity));
		assertEquals("厨房", ((HaierApplication) info.getApplication()).deviceCollection.getSelectedDevice().deviceName);
	}

	@Test
	public void wrongInputGetsItsMessageAndNothingIsSaved() throws Exception {
		info = openFromHome(R.id.drawer_information_b, DrawerMenuDeviceInfoActivity.class);
		// Eleven characters, one over the limit of ten.
		edit("一二三四五六七八九十一");
		row(R.id.btn_edit_device).performClick();
		assertEquals("设备名称长度不应该大于10", ShadowToast.getTextOfLatestToast());
		// Picking this option leaves a capacity value that fails the check.
		pickCapacity("其它");
		row(R.id.btn_edit_device).performClick();
		assertEquals("请填写正确的热水器容积", ShadowToast.getTextOfLatestToast());
		((EditText) row(R.id.et_device_cub)).setText("60L");
		((EditText) row(R.id.et_device_power)).setText("其它");
		row(R.id.btn_edit_device).performClick();
		assertEquals("请填写正确的热水器功率", ShadowToast.getTextOfLatestToast());
		// None of the three refused saves reached the server.
		assertEquals("热水器", Host.web.devices(USER).get(0).get("name"));
	}

	@Test
	public void editTheServerRefusesIsNotSaved() throws Exception {
		info = openFromHome(R.id.drawer_information_b, DrawerMenuDeviceInfoActivity.class);
		// With the web host stopped, the save fails and the database keeps the old name.
		Host.web.stop();
		edit("厨房");
		row(R.id.btn_edit_device).performClick();
		untilToast("修改设备信息失败，请重试！");
		assertEquals("热水器", saved().get(0).deviceName);
	}

	@Test
	public void unbindRemovesTheSocketFromCloudServerAndApp() throws Exception {
		info = openFromHome(R.id.drawer_information_b, DrawerMenuDeviceInfoActivity.class);
		row(R.id.btn_device_unbing).performClick();
		clickDialog(R.id.btn_dialog_sure);
		untilToast("解除绑定成功！");
		// With no socket left, the app goes to the add-device screen.
		assertEquals(BingAddDeviceNewActivity.class.getName(), Host.nextStarted().getComponent().getClassName()); // none left
		assertTrue(Host.web.devices(USER).isEmpty());
		assertTrue(saved().isEmpty());
		assertTrue(((HaierApplication) info.getApplication()).deviceCollection.devices.isEmpty());
	}

	@Test
	public void unbindTheCloudOrTheServerRefusesKeepsTheSocket() throws Exception {
		info = openFromHome(R.id.drawer_information_b, DrawerMenuDeviceInfoActivity.class);
		Accounts.setPassword(USER, "other1"); // the cloud refuses the login, also on the one retry
		row(R.id.btn_device_unbing).performClick();
		clickDialog(R.id.btn_dialog_sure);
		untilToast("解除绑定失败");
		Accounts.setPassword(USER, "abc123");
		// Adding the device again changes the server's record, so the objectId the app holds no
		// longer matches.
		Host.web.addDevice(USER, MAC, "did1", "pc1", "127.0.0.1"); // the server's record changed: the app's objectId is stale
		row(R.id.btn_device_unbing).performClick();
		clickDialog(R.id.btn_dialog_sure);
		untilToast("解除绑定失败，请重试！");
		// Both refusals keep the socket on the server and in the database.
		assertEquals(1, Host.web.devices(USER).size());
		assertEquals(1, saved().size());
	}
}
