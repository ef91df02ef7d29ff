/*
 * Opens the image browser on a single-entry list holding the face value given at construction,
 * starting at index 0. It does nothing when the user's department string is empty.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.galrifen.gzs.jwzs.entity.User;

import java.util.ArrayList;
import java.util.List;

class ImagePreviewClickListener implements View.OnClickListener {
    final FunnyAdapter adapter;
    private final User user;
    private final String faceUrl;

    ImagePreviewClickListener(FunnyAdapter adapter, User user, String faceUrl) {
      this.adapter = adapter;
      this.user = user;
      this.faceUrl = faceUrl;
    }

    public void onClick(View v) {
      ArrayList imgs = new ArrayList();
      if (!TextUtils.isEmpty(this.user.getDepartment())) {
        imgs.add(this.faceUrl);
        this.adapter.viewHelper.openImageBrowser(imgs, 0);
      }
    }
  }
