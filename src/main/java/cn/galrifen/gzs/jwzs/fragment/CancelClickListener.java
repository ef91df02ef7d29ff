/*
 * Click handler for the negative button of the switch-account dialog in SelfSettingsFragment; it
 * only dismisses the dialog and leaves the session untouched.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final SelfSettingsFragment selfSettings;

    CancelClickListener(SelfSettingsFragment selfSettings) {
        this.selfSettings = selfSettings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
