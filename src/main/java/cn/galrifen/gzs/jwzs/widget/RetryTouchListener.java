/*
 * Handles touches on a LoadingLayout's failure area, reading its retry flag and listener at touch
 * time.
 */
package cn.galrifen.gzs.jwzs.widget;

import android.view.MotionEvent;
import android.view.View;

class RetryTouchListener implements View.OnTouchListener {
    final LoadingLayout loadingLayout;

    RetryTouchListener(LoadingLayout layout) {
        this.loadingLayout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!loadingLayout.retryEnabled)
            return false;
        // Consumes whole gestures while retry is on, but fires onRetry only once, on ACTION_DOWN.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (loadingLayout.retryListener != null)
                loadingLayout.retryListener.onRetry();
        }
        return true;
    }
}
