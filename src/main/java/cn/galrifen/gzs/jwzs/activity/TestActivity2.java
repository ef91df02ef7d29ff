/*
 * Test screen that sends eight buttons to one click handler. The bindClassBtn case builds two
 * labelled buttons and shows them in a MenuPopupWindow. The bindStudentBtn, queryClassBtn and
 * queryUserTypeBtn cases each construct an IQ packet object, and the bindStudentBtn one is given
 * type SET. Clicks from the other four wired buttons match no case, and the switch has no default.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.smack.BindClassIQ;
import cn.galrifen.gzs.jwzs.smack.BindStudentIQ;
import cn.galrifen.gzs.jwzs.smack.UserTypeQueryIQ;
import cn.galrifen.gzs.jwzs.view.MenuPopupWindow;

import org.jivesoftware.smack.packet.IQ;

public class TestActivity2 extends BaseExtrasActivity implements View.OnClickListener {


    Button bindClassButton;
    Button queryClassButton;
    Button bindStudentButton;
    Button queryUserTypeButton;
    Button searchButton;
    Button addFriendButton;
    EditText usernameInput;
    Button removeFriendButton;
    Button pullMsgButton;


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bindClassBtn:

                // New buttons and a new popup are built on every click, so nothing carries over
                // between openings.
                Button btn1 = new Button(this);
                btn1.setText("呵呵");
                Button btn2 = new Button(this);
                btn2.setText("哈哈");

                MenuPopupWindow dialog = MenuPopupWindow.create(this, new Button[]{btn1, btn2});
                dialog.show();

                break;

            case R.id.bindStudentBtn:

                BindStudentIQ iq = new BindStudentIQ();
                iq.setType(IQ.Type.SET);
                break;

            case R.id.queryClassBtn:

                BindClassIQ iq1 = new BindClassIQ();


                break;

            case R.id.queryUserTypeBtn:

                UserTypeQueryIQ iq2 = new UserTypeQueryIQ();

                break;

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);

        // The lookups are cast with no null checks, so each id must exist in test_activity.
        // Otherwise the setOnClickListener calls below throw NullPointerException.
        bindClassButton = (Button) findViewById(R.id.bindClassBtn);
        bindStudentButton = (Button) findViewById(R.id.bindStudentBtn);
        queryUserTypeButton = (Button) findViewById(R.id.queryUserTypeBtn);
        queryClassButton = (Button) findViewById(R.id.queryClassBtn);
        searchButton = (Button) findViewById(R.id.search);
        addFriendButton = (Button) findViewById(R.id.addFriendBTN);
        usernameInput = (EditText) findViewById(R.id.usernameText);
        removeFriendButton = (Button) findViewById(R.id.remov_friendBtn);
        pullMsgButton = (Button) findViewById(R.id.avaliablePullMsgBtn);

        removeFriendButton.setOnClickListener(this);
        bindClassButton.setOnClickListener(this);
        bindStudentButton.setOnClickListener(this);
        queryUserTypeButton.setOnClickListener(this);
        queryClassButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        addFriendButton.setOnClickListener(this);
        pullMsgButton.setOnClickListener(this);
    }
}
