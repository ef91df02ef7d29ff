/*
 * Toggles each settings switch and checks the boolean stored under its preference key. It then
 * opens a second SettingActivity and checks that every switch shows the toggled state. SWITCHES
 * and KEYS are parallel arrays matched by index.
 */
package cn.galrifen.gzs.jwzs.activity;

import static org.junit.Assert.assertEquals;

import android.widget.CompoundButton;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings: each switch stores its preference under the key its reader uses, and shows it again. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Index i of this array pairs with index i of KEYS; both hold 10 entries.
	 */
	static final int[] SWITCHES = { R.id.show_offline_roster_switch, R.id.notify_run_background_switch,
			R.id.new_msg_sound_switch, R.id.new_msg_vibrator_switch, R.id.new_msg_led_switch,
			R.id.visiable_new_msg_switch, R.id.show_head_switch, R.id.connection_auto_switch,
			R.id.poweron_receiver_msg_switch, R.id.send_crash_switch };
	static final String[] KEYS = { "showOffline", "foregroundService", "ringtone", "vibration_list", "led",
			"ticker", "show_my_head", "reconnect", "auto_start", "reportcrash" };

	@Test
	public void eachSwitchIsStoredAndShownAgain() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		boolean[] stored = new boolean[SWITCHES.length];
		for (int i = 0; i < SWITCHES.length; i++) {
			CompoundButton s = (CompoundButton) settings.findViewById(SWITCHES[i]);
			// Records the state the switch will have after toggling, the value the second screen
			// must show.
			stored[i] = !s.isChecked();
			s.toggle();
			// the sound switch keeps the "ringtone" silence flag that RingtoneRunnable reads, so it stores the opposite
			boolean value = KEYS[i].equals("ringtone") ? !stored[i] : stored[i];
			// The read default is the opposite of the expected value, so a missing key fails the
			// check.
			assertEquals(KEYS[i], value, PreferenceUtil.getBoolean(settings, KEYS[i], !value));
		}
		// The fresh activity reads its switches back from the stored preferences.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		for (int i = 0; i < SWITCHES.length; i++) {
			assertEquals(KEYS[i], stored[i], ((CompoundButton) again.findViewById(SWITCHES[i])).isChecked());
		}
	}
}
