/*
 * Keeps ChatActivity.pageIndex equal to the selected ViewPager page. EmojiItemClickListener reads
 * that value to turn a grid cell into an emoji index.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.support.v4.view.ViewPager;

class ChatPageListener implements ViewPager.OnPageChangeListener {
    final ChatActivity chatActivity;

    ChatPageListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        chatActivity.pageIndex = position;
    }
}
