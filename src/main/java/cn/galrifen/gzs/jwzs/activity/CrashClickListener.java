/*
 * Click listener for the about screen that throws an unchecked RuntimeException on every click,
 * and nothing here catches it.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.view.View;

class CrashClickListener implements View.OnClickListener {

    final AboutActivity aboutActivity;

    CrashClickListener(AboutActivity aboutActivity) {
        this.aboutActivity = aboutActivity;
    }

    @Override
    public void onClick(View v) {
        throw new RuntimeException();
    }
}
