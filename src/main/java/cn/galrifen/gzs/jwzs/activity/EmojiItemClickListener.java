/*
 * Handles taps on the emoji grid. The cell at position pageSize acts as backspace and deletes
 * either one character or a whole bracketed emoji token before the cursor. Any other cell inserts
 * the emoji for the current page, as an image span or as plain text. The emoji index is built from
 * ChatActivity.pageIndex and the cell position. It indexes both the emoji map's values and
 * chatActivity.usernames, so those two must list emojis in the same order.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

import cn.galrifen.gzs.jwzs.app.AppContext;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {

    final ChatActivity chatActivity;

    EmojiItemClickListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == AppContext.pageSize) {// 如果是删除按钮
            int selection = chatActivity.inputEdit.getSelectionStart();// 获取光标所在位置
            String text = chatActivity.inputEdit.getText().toString();
            // A cursor at 0, or -1 when there is no selection, has nothing before it, so the tap
            // does nothing.
            if (selection > 0) {
                String text2 = text.substring(selection - 1, selection);
                // 判断是否是表情
                if ("]".equals(text2)) {
                    // Example: in "hi[smile]" with the cursor at 9, index 8 is ']' and lastIndexOf
                    // finds '[' at 2, so range 2..9 is removed and "hi" is left. With no '[' at
                    // all, start is -1 and only the single character is deleted below.
                    int start = text.lastIndexOf("[", selection - 1);// 表情字符串的开头
                    int end = selection;// 表情字符串的结尾
                    if (start >= 0) {
                        chatActivity.inputEdit.getText().delete(start, end);
                        return;
                    }
                }
                // 不是表情直接删除一个字符
                chatActivity.inputEdit.getText().delete(selection - 1, selection);
            }
        } else {
            // Example: with pageSize 20, page 1 and cell 3, count is 23. The iteration order of
            // values() decides which resource id that picks.
            int count = chatActivity.pageIndex * AppContext.pageSize + position;
            // 获取表情图片ID，显示到光标所在位置
            @SuppressWarnings("unchecked")
            Bitmap bitmap = BitmapFactory
                    .decodeResource(
                            chatActivity.getResources(),
                            (Integer) AppContext.getInstance().getEmojiMap().values().toArray()[count]);
            // decodeResource returns null when the resource cannot be decoded. In that case the
            // emoji text itself is inserted at the cursor instead of an image.
            if (bitmap != null) {
                // The bitmap is stretched to 40x40 pixels whatever its aspect ratio. For example,
                // 80x60 gives widthScale 0.5 and heightScale about 0.667.
                int rawHeight = bitmap.getHeight();
                int rawWidth = bitmap.getWidth();
                int newHeight = 40;
                int newWidth = 40;
                // 计算缩放因子
                float heightScale = ((float) newHeight) / rawHeight;
                float widthScale = ((float) newWidth) / rawWidth;
                // 新建立矩阵
                Matrix matrix = new Matrix();
                matrix.postScale(widthScale, heightScale);
                // 对图片进行合成操作
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth,
                        rawHeight, matrix, true);
                ImageSpan imageSpan = new ImageSpan(chatActivity, newBitmap);
                String emojiStr = (String) chatActivity.usernames.get(count);
                SpannableString spannableString = new SpannableString(emojiStr);
                // The image covers the text from the first '[' through the first ']' inclusive.
                // append adds it at the end of the text, not at the cursor.
                spannableString.setSpan(imageSpan, emojiStr.indexOf('['),
                        emojiStr.indexOf(']') + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                chatActivity.inputEdit.append(spannableString);
            } else {
                String text = chatActivity.inputEdit.getText().toString();
                int start = chatActivity.inputEdit.getSelectionStart();
                StringBuilder sb = new StringBuilder(text);
                sb.insert(start, (String) chatActivity.usernames.get(count));
                // setText replaces the whole content, so the cursor is then placed just after the
                // inserted emoji text.
                chatActivity.inputEdit.setText(sb.toString());
                chatActivity.inputEdit.setSelection(start
                        + ((String) chatActivity.usernames.get(count)).length());
            }
        }
    }
}
