/*
 * Handles taps in an emoticon grid page: the cell at position AppContext.pageSize deletes
 * backwards from the cursor and any other cell adds an emoticon to the edit text. The emoticon
 * index comes from the page EmoticonPager records as current plus the tapped position, and is used
 * both in the app's emoji map values for the image and in EmoticonPager.emojiNames for its [name]
 * text.
 */
package cn.galrifen.gzs.jwzs.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.galrifen.gzs.jwzs.app.AppContext;

class EmoticonClickListener implements AdapterView.OnItemClickListener {
    private final EditText editText;
    private final Context context;

    EmoticonClickListener(EditText textView, Context context) {
        this.editText = textView;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int position, long id) {

        if (position == AppContext.pageSize) { //如果点击的是删除图标
            int cursorPosition = editText.getSelectionStart(); //获取光标位置
            String sequence = editText.getText().toString();
            if (cursorPosition > 0) {
                //光标位置不为0时才删除
                String st = "]";
                // Example: text hi[smile] with the cursor at 9: the char before it is ], the last
                // [ before it is at 2, so 2..9 is removed and hi remains. Without a ] just before
                // the cursor, or with no [ before it, one character is deleted; at cursor 0
                // nothing happens.
                int index = sequence.lastIndexOf("[", cursorPosition - 1);
                if (st.equals(sequence.substring(cursorPosition - 1, cursorPosition)) && index >= 0) {
                    int start = index;
                    int end = cursorPosition;
                    editText.getText().delete(start, end);
                } else {
                    editText.getText().delete(
                            cursorPosition - 1, cursorPosition);
                }
                return;
            }
        } else {
            // Pages hold pageSize emoticons each, so the third page's fourth cell is index 2 *
            // pageSize + 3 in the shared order.
            int index = EmoticonPager.currentPage * AppContext.pageSize + position;
            //根据资源ID解码图片
            Bitmap bitmap = null;
            bitmap = BitmapFactory.decodeResource(context.getResources(), ((Integer) AppContext.getInstance().getEmojiMap().values().toArray()[index]).intValue());
            if (bitmap != null) {
                int rawHeigh = bitmap.getHeight();
                int rawWidth = bitmap.getWidth();
                // Scaled to 40 x 40 pixels: an 80 x 60 source gives widthScale 0.5 and heightScale
                // about 0.667.
                int newHeight = 40;
                int newWidth = 40;
                // 计算缩放因子
                float heightScale = ((float) newHeight) / rawHeigh;
                float widthScale = ((float) newWidth) / rawWidth;
                // 新建立矩阵
                Matrix matrix = new Matrix();
                matrix.postScale(widthScale, heightScale);
                // 压缩后图片的宽和高以及kB大小均会变化
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth, rawHeigh, matrix,
                        true);
                ImageSpan imageSpan = new ImageSpan(context, bitmap);
                String faceText = (String) EmoticonPager.emojiNames.get(index);
                SpannableString spannableString = new SpannableString(
                        faceText);
                // The image span covers the text from the first [ to the first ] inclusive, so the
                // picture is shown in place of the name while the text still holds it.
                spannableString.setSpan(imageSpan, faceText.indexOf('['),
                        faceText.indexOf(']') + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Added at the end of the text, not at the cursor.
                editText.append(spannableString);
            } else {
                //再次获取字符串
                String txt = editText.getText().toString();
                //获取光标当前所处的位置
                int cursorPosition = editText.getSelectionStart();
                //根据坐标插入字符
                StringBuilder sb = new StringBuilder(txt);
                // Without a decodable image the name is inserted as plain text at the cursor, and
                // the cursor moves just past it.
                sb.insert(cursorPosition, (String) EmoticonPager.emojiNames.get(index));
                //将表情显示到编辑框
                editText.setText(sb.toString());
                //移动光标
                editText.setSelection(cursorPosition
                        + ((String) EmoticonPager.emojiNames.get(index)).length());
            }
        }
    }
}
