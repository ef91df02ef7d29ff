/*
 * Settings screen that mirrors ten boolean preferences with ten switches. onCreate inflates the
 * layout, and initViews looks up each switch and routes its changes to onCheckedChanged.
 * loadSettings then sets each switch from PreferenceUtil, and onCheckedChanged writes each toggle
 * straight back under the same key. Every key therefore appears twice, once in loadSettings and
 * once in onCheckedChanged. The two places must use the same key and the same direction, or a
 * setting will read back differently from how it was saved.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.switcher.Switch;
import cn.galrifen.gzs.jwzs.swipeback.SwipeBackActivity;

public class SettingActivity extends SwipeBackActivity implements CompoundButton.OnCheckedChangeListener {

    private Switch showOfflineRosterSwitch;
    private Switch notifyRunBackgroundSwitch;
    private Switch newMsgSoundSwitch;
    private Switch newMsgVibratorSwitch;
    private Switch newMsgLedSwitch;
    private Switch visibleNewMsgSwitch;
    private Switch showHeadSwitch;
    private Switch connectionAutoSwitch;
    private Switch poweronReceiverMsgSwitch;
    private Switch sendCrashSwitch;

    /**
     * Each switch gets this activity as its listener before loadSettings runs. Any change event
     * raised while the stored values are applied goes through onCheckedChanged and writes back the
     * value just read, leaving the stored preferences as they were.
     */
    private void initViews() {
        ViewHelper.setTitle(this, R.string.mainactivity_tab_setting);
        ViewHelper.setBackButton(this);
        showOfflineRosterSwitch = (Switch) findViewById(R.id.show_offline_roster_switch);
        showOfflineRosterSwitch.setOnCheckedChangeListener(this);
        notifyRunBackgroundSwitch = (Switch) findViewById(R.id.notify_run_background_switch);
        notifyRunBackgroundSwitch.setOnCheckedChangeListener(this);
        newMsgSoundSwitch = (Switch) findViewById(R.id.new_msg_sound_switch);
        newMsgSoundSwitch.setOnCheckedChangeListener(this);
        newMsgVibratorSwitch = (Switch) findViewById(R.id.new_msg_vibrator_switch);
        newMsgVibratorSwitch.setOnCheckedChangeListener(this);
        newMsgLedSwitch = (Switch) findViewById(R.id.new_msg_led_switch);
        newMsgLedSwitch.setOnCheckedChangeListener(this);
        visibleNewMsgSwitch = (Switch) findViewById(R.id.visiable_new_msg_switch);
        visibleNewMsgSwitch.setOnCheckedChangeListener(this);
        showHeadSwitch = (Switch) findViewById(R.id.show_head_switch);
        showHeadSwitch.setOnCheckedChangeListener(this);
        connectionAutoSwitch = (Switch) findViewById(R.id.connection_auto_switch);
        connectionAutoSwitch.setOnCheckedChangeListener(this);
        poweronReceiverMsgSwitch = (Switch) findViewById(R.id.poweron_receiver_msg_switch);
        poweronReceiverMsgSwitch.setOnCheckedChangeListener(this);
        sendCrashSwitch = (Switch) findViewById(R.id.send_crash_switch);
        sendCrashSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Defaults apply when a key was never saved: all are true except foregroundService and
     * ringtone, which default to false.
     */
    private void loadSettings() {
        showOfflineRosterSwitch.setChecked(PreferenceUtil.getBoolean(this, "showOffline", true));
        notifyRunBackgroundSwitch.setChecked(PreferenceUtil.getBoolean(this, "foregroundService", false));
        // The sound switch is the inverse of the stored ringtone flag. A stored false, which is
        // the default, shows the switch as on, and onCheckedChanged stores !isChecked to keep the
        // same mapping.
        newMsgSoundSwitch.setChecked(!PreferenceUtil.getBoolean(this, "ringtone", false));
        newMsgVibratorSwitch.setChecked(PreferenceUtil.getBoolean(this, "vibration_list", true));
        newMsgLedSwitch.setChecked(PreferenceUtil.getBoolean(this, "led", true));
        visibleNewMsgSwitch.setChecked(PreferenceUtil.getBoolean(this, "ticker", true));
        showHeadSwitch.setChecked(PreferenceUtil.getBoolean(this, "show_my_head", true));
        connectionAutoSwitch.setChecked(PreferenceUtil.getBoolean(this, "reconnect", true));
        poweronReceiverMsgSwitch.setChecked(PreferenceUtil.getBoolean(this, "auto_start", true));
        sendCrashSwitch.setChecked(PreferenceUtil.getBoolean(this, "reportcrash", true));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dispatches on the view id. Any id not listed falls to default and changes nothing.
        switch (buttonView.getId()) {
            case R.id.show_offline_roster_switch:
                PreferenceUtil.putBoolean(this, "showOffline", isChecked);
                break;
            case R.id.notify_run_background_switch:
                PreferenceUtil.putBoolean(this, "foregroundService", isChecked);
                break;
            case R.id.new_msg_sound_switch:
                // Inverted to match loadSettings, so turning the switch on stores ringtone=false.
                PreferenceUtil.putBoolean(this, "ringtone", !isChecked);
                break;
            case R.id.new_msg_vibrator_switch:
                PreferenceUtil.putBoolean(this, "vibration_list", isChecked);
                break;
            case R.id.new_msg_led_switch:
                PreferenceUtil.putBoolean(this, "led", isChecked);
                break;
            case R.id.visiable_new_msg_switch:
                PreferenceUtil.putBoolean(this, "ticker", isChecked);
                break;
            case R.id.show_head_switch:
                PreferenceUtil.putBoolean(this, "show_my_head", isChecked);
                break;
            case R.id.connection_auto_switch:
                PreferenceUtil.putBoolean(this, "reconnect", isChecked);
                break;
            case R.id.poweron_receiver_msg_switch:
                PreferenceUtil.putBoolean(this, "auto_start", isChecked);
                break;
            case R.id.send_crash_switch:
                PreferenceUtil.putBoolean(this, "reportcrash", isChecked);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews looks the switches up. initViews must in
        // turn run before loadSettings, which dereferences the fields it fills.
        setContentView(R.layout.main_settings_fragment);
        initViews();
        loadSettings();
    }

}
