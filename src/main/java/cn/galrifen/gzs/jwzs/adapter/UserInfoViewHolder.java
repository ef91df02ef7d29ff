/*
 * Caches the icon, name and signature views of one UserInfoAdapter row, kept as the row tag.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class UserInfoViewHolder {
    ImageView icon;
    TextView nickName;
    TextView signature;
    final UserInfoAdapter adapter;

    UserInfoViewHolder(UserInfoAdapter userInfoAdapter) {
        this.adapter=userInfoAdapter;
    }
}
