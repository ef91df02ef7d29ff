/*
 * Negative-button handler for the captcha dialog; its click does nothing, so the dialog just
 * closes and no request is sent.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.content.DialogInterface;

class CaptchaCancelListener2 implements DialogInterface.OnClickListener {
    final BaseDataFragment hostFragment;

    CaptchaCancelListener2(BaseDataFragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
