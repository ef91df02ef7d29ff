/*
 * Click listener that SlideMenuFragment attaches to its seven menu buttons; onClick reads the id
 * of the clicked view.
 */
package cn.galrifen.gzs.jwzs.fragment;

import android.view.View;

class SlideMenuClickListener implements View.OnClickListener {
    final SlideMenuFragment slideMenu;

    SlideMenuClickListener(SlideMenuFragment slideMenu) {
        this.slideMenu = slideMenu;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
