/*
 * Scratch screen with two parts. Each call to test adds a blank square ImageView to a container,
 * three per row. The screen also shows text made of two clickable spans around a plain segment.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;

public class TestActivity extends BaseExtrasActivity {

    private LinearLayout picContainer;//存放动态图片的容器
    private LinearLayout currentRow;//当前行
    private TextView textView;
    final int perRow = 3;//三个为一行

    private void addPicture() {
        // Splits the container width into three after two 3px gaps; for example, width 306 gives
        // (306 - 6) / 3 = 100. Width stays 0 until layout, so the size is only meaningful once the
        // container is measured.
        int units = (picContainer.getWidth() - 3 * (perRow - 1)) / perRow;//图片等比大小
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(units, units);

        if (picContainer.getChildCount() == 0) {//一张图片都没有，新建一行放入父容器
            newRow();
            picContainer.addView(currentRow);
        }

        // The first image in a row gets no margin, the second and third get a 3px left gap, and a
        // fourth starts a new row. For example, the fourth call adds a second row holding one
        // image with no margin.
        if (currentRow.getChildCount() < perRow && currentRow.getChildCount() > 0) {//如果当前行没满3个，则添加间隔
            lp.setMargins(3, 0, 0, 0);
        } else if (currentRow.getChildCount() >= perRow) {//如果当前行满了三个，则另起一行
            newRow();
            picContainer.addView(currentRow);
        }

        imageView.setLayoutParams(lp);
        currentRow.addView(imageView);
    }

    private void newRow() {
        currentRow = new LinearLayout(this);
        currentRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // LayoutParams sizes and margins are in raw pixels, as is the unit computed in addPicture.
        vlp.setMargins(0, 3, 0, 0);//每行之间留下3px的间隔
        currentRow.setLayoutParams(vlp);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.funnything_item);
        picContainer = (LinearLayout) findViewById(R.id.pic_container);
        textView = (TextView) findViewById(R.id.praised_users);


        SpannableString spannableString = new SpannableString("aaa");
        SpannableString spannableString1 = new SpannableString("bbb");

        TestClickableSpan lintClassSpan = new TestClickableSpan(this);
        ActivityLinkSpan linkClassSpan1 = new ActivityLinkSpan(this);

        spannableString.setSpan(lintClassSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(linkClassSpan1, 0, spannableString1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps to the ClickableSpans. The final text reads aaa,
        // hehe, bbb, with only the first and last parts clickable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
        textView.append("hehe");
        textView.append(spannableString1);

    }


    /**
     * Public, void and taking a single View, which is the signature android:onClick in a layout
     * requires.
     */
    public void test(View view) {
        addPicture();
    }

}
