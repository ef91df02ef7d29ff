/*
 * Positive-button handler of the switch-account dialog: it disconnects the core service if one is
 * bound, closes the dialog, opens LoginActivity and finishes the host activity.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.RemoteException;

import cn.galrifen.gzs.jwzs.activity.LoginActivity;
import cn.galrifen.gzs.jwzs.service.CoreService2;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final SelfSettingsFragment selfSettings;

    LogoutClickListener(SelfSettingsFragment selfSettings) {
        this.selfSettings = selfSettings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CoreService2 service = selfSettings.activity.getService();
        // With no bound service the disconnect is skipped, but the user is still sent to the login
        // screen.
        if (service != null) {
            try {
                service.disconnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        dialog.dismiss();
        selfSettings.startActivity(new Intent(selfSettings.getActivity(),
                LoginActivity.class));
        // Finishing the host means back navigation from the login screen does not return to the
        // logged-in screens.
        selfSettings.getActivity().finish();
    }
}
