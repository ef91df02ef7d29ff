/*
 * Consumes move events on the view it is attached to and lets other touch events through.
 */
package cn.galrifen.gzs.jwzs.http;

import android.view.MotionEvent;
import android.view.View;

class MoveTouchListener implements View.OnTouchListener{
    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        if (arg1.getAction() == MotionEvent.ACTION_MOVE)
            return true;
        return false;
    }
}
