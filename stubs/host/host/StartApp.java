package host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlerio.R;
import com.solroto.activity.MainEntryActivity;
import com.solroto.activity.SplashActivity;
import com.solroto.activity.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The README's start command: runs the app from its launcher under Robolectric with the stand-ins of the host (web
// server, SDK's cloud), taps through the guide as a new user does, and prints each screen it reaches
// with the texts it shows. A fresh start ends on the login screen.
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		Host.start();
		try {
			Activity screen = Robolectric.setupActivity(MainEntryActivity.class);
			while (true) {
				print(screen);
				if (screen instanceof LoginActivity) {
					break;
				}
				if (screen instanceof SplashActivity) {
					for (int i = 0; i < 3; i++) {
						screen.findViewById(R.id.launch_scroll_layout).performClick();
					}
					screen.findViewById(R.id.btn_start).performClick();
				}
				Intent next = Host.nextStarted();
				if (next == null) {
					System.out.println("(no further screen)");
					break;
				}
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
			}
		} finally {
			Host.stop();
		}
	}

	private static void print(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getSimpleName() + texts);
	}

	private static void collect(View v, StringBuilder texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.append("\n   ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
