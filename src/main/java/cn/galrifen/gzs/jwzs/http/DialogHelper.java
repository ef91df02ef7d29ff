/*
 * Builds the app's progress dialogs from its style and layouts: a login dialog the user can't
 * dismiss and a plain loading dialog.
 */
package cn.galrifen.gzs.jwzs.http;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;

public class DialogHelper {

    public static Dialog createLoginDialog(Activity context) {
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false); //点击屏幕空白处,按返回键, Dialog都不消失
        dialog.setContentView(R.layout.custom_progress_dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width set to 60% of the screen, e.g. a 1080 px wide screen gives 648.
        lp.width = (int) (getScreenWidth(context) * 0.6);
        TextView textView = (TextView) dialog.findViewById(R.id.dialogText);
        textView.setText(R.string.login_prompt);
        return dialog;
    }

    /**
     * Width in pixels of the activity's default display, read into fresh DisplayMetrics.
     */
    public static int getScreenWidth(Activity context1) {
        DisplayMetrics dm = new DisplayMetrics();
        context1.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width1 = dm.widthPixels;
        return width1;
    }


    public static Dialog createLoadingDialog(Activity context) {
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(R.layout.loading_data_layout2);
        return dialog;
    }

}
