/*
 * Lets a tap on the MsgListView footer start loading more, as a pull up past the threshold does.
 */
package cn.galrifen.gzs.jwzs.xlistview;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
        final MsgListView msgListView;

        FooterClickListener(MsgListView msgListView) {
            this.msgListView = msgListView;
        }

        @Override
        public void onClick(View v) {
            msgListView.startLoadMore();
        }
    }
