/*
 * Handles taps on an emoji grid cell. The cell at position AppContext.pageSize acts as delete.
 * When the cursor sits at the end right after a ']', it removes back to the last '['; otherwise it
 * removes the one character before the cursor. Any other cell maps to an emoji by page and
 * position. That emoji is added as an image span scaled to 40 by 40 pixels, or as plain text when
 * its resource can't be decoded.
 */
package cn.galrifen.gzs.jwzs;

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
    final EmojiInputController owner;

    EmojiItemClickListener(EmojiInputController inputController) {
        this.owner = inputController;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == AppContext.pageSize) {
            int selectionCursor = this.owner.editText.getSelectionStart();
            String text = this.owner.editText.getText().toString();
            if (selectionCursor > 0) {
                // For example "ab[x]" with the cursor at 5 gives "]", lastIndexOf('[') is 2, and
                // delete(2, 5) leaves "ab".
                String text2 = text.substring(selectionCursor - 1);
                if ("]".equals(text2)) {
                    int end = text.lastIndexOf("[");
                    if (end < 0) {
                        end = selectionCursor - 1;
                    }
                    this.owner.editText.getText().delete(end, selectionCursor);
                } else {
                    this.owner.editText.getText().delete(selectionCursor - 1, selectionCursor);
                }
            }
        } else {
            // Page 2, position 3 gives 2 × pageSize + 3; the resource id comes from the map's
            // values at that index and the name from emojiNames.
            int absPos = this.owner.currentPage * AppContext.pageSize + position;
            Bitmap bitmap = BitmapFactory.decodeResource(this.owner.context.getResources(),
                    ((Integer) AppContext.getInstance().getEmojiMap().values().toArray()[absPos]).intValue());
            if (bitmap != null) {
                int rawHeight = bitmap.getHeight();
                int rawWidth = bitmap.getWidth();
                Matrix matrix = new Matrix();
                matrix.postScale((float) 40 / rawWidth, (float) 40 / rawHeight);
                Bitmap bitmapDst = Bitmap.createBitmap(bitmap, 0, 0, rawWidth, rawHeight, matrix, true);
                ImageSpan imageSpan = new ImageSpan(this.owner.context, bitmapDst);
                String emoji = (String) this.owner.emojiNames.get(absPos);
                SpannableString spannableString = new SpannableString(emoji);
                // The image covers the name from its '[' through its ']'; the span is appended at
                // the end of the text, not at the cursor.
                spannableString.setSpan(
                        imageSpan,
                        emoji.indexOf('['),
                        emoji.indexOf(']') + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                this.owner.editText.append(spannableString);
            } else {
                String content = this.owner.editText.getText().toString();
                int curPos = this.owner.editText.getSelectionStart();
                StringBuilder sb = new StringBuilder(content);
                sb.insert(curPos, (String) this.owner.emojiNames.get(absPos));
                this.owner.editText.setText(sb.toString());
                this.owner.editText.setSelection(curPos + ((String) this.owner.emojiNames.get(absPos)).length());
            }

        }
    }
}
