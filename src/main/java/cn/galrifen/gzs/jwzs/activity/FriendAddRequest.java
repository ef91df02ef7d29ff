/*
 * Shows one incoming friend request and lets the user accept or refuse it. onCreate takes the
 * requester's ID from the intent's data URI, reads the verification text and delivery-status
 * extras, and fills the views. Clicks send task code 3 (accept) or 2 (refuse) through an
 * UpdateTaskDispatcher, which exists only after onServiceReady. The dispatcher reports back
 * through onSuccess, which updates the stored message for that ID in MessageDao and closes the
 * screen, or through onFailure, which shows a toast.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.UpdateTaskDispatcher;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.db.MessageDao;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.manager.UserManager;
import cn.galrifen.gzs.jwzs.service.CoreService2;
import cn.galrifen.gzs.jwzs.service.TaskEventListener;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理添加好友请求界面，同意、拒绝
 * 
 * 
 */
public class FriendAddRequest extends BaseServiceActivity implements View.OnClickListener,TaskEventListener {
	private ImageView avatar;
	private TextView nameText;
	/**
	 * 验证信息
	 */
	private String verificationInfo;
	/**
	 * 用户ID
	 */
	private String userId;
	/**
	 * 发送状态
	 */
	private int deliveryStatus;
	private TextView statusText;

	private Button agreeButton, refuseButton;
	
	private User user;
	/**
	 * 更新任务调度器
	 */
	private UpdateTaskDispatcher requestService;
	/**
	 * 数据库
	 */
	private MessageDao friendDb;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		nameText = (TextView) findViewById(R.id.usernametextview);
		agreeButton = (Button) findViewById(R.id.agree_add_btn);
		refuseButton = (Button) findViewById(R.id.refuseBtn);
		statusText = (TextView) findViewById(R.id.textView1_status);
		avatar = (ImageView) findViewById(R.id.account_face);
		nameText.setText(EmojiUtils.stripAtSuffix(userId));
		

		agreeButton.setOnClickListener(this);
		refuseButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
		ViewHelper.setBackButton(this);
		ViewHelper.setTitle(this, "好友申请");
		ViewHelper.setTextById(this, R.id.mess_info, verificationInfo);

		ViewHelper.showViewWithClick(this, R.id.account_face, this);
		
		// 4：已拒绝，3：已同意
		if (deliveryStatus == 4) {
			statusText.setText("已拒绝好友请求");
			findViewById(R.id.chose_layout).setVisibility(View.GONE);
		} else if (deliveryStatus == 3) {
			statusText.setText("已同意好友请求");
			findViewById(R.id.chose_layout).setVisibility(View.GONE);
		} else {
			// Any status other than 4 or 3, including the default 0, leaves the accept/refuse
			// buttons visible and hides the status line.
			statusText.setVisibility(View.GONE);
		}

		// The string from getDepartment is passed to the image loader as the avatar's image URI.
		// user is set only in onCreate when the ID is non-empty, which is also the only path that
		// calls initViews.
		imageLoader.displayImage(user.getDepartment(), avatar, ViewHelper.createImageOptions());
	}
	

	@Override	
	public void onSuccess(int taskCode)
	{
		// Task code 3 marks the stored message through markFailed and code 2 through
		// markCancelled; any other code only closes the screen.
		if (taskCode == 3)
			friendDb.markFailed(userId);
		else if (taskCode == 2)
			friendDb.markCancelled(userId);
		finish();
	}	
	@Override	
	public void onFailure(int taskCode)
	{
		ToastUtil.showCenteredToast(this, "操作失败!");
	}

	@Override
	public void onClick(View view) 
	{
		try 
		{
			switch (view.getId()) 
			{
				case R.id.account_face:
					String bigHeaderUrl = user.getDepartment();
					// The image browser opens only for a non-blank URL, wrapped in a one-element
					// list.
					if (bigHeaderUrl != null && !bigHeaderUrl.trim().equals(""))
					{
						List<String> temp = new ArrayList<String>(1);
						temp.add(bigHeaderUrl);
						ViewHelper.openImageBrowser(this, temp);
					}
					break;
				// 3：同意，2：拒绝
				case R.id.agreeBtn:
					// This needs requestService, which stays null until onServiceReady has run;
					// both agree-button IDs dispatch the same code 3.
					requestService.dispatch(
							3,
							new String[] { userId });					
					break;
				case R.id.refuseBtn:
					requestService.dispatch(2,
							new String[] { userId });					
					break;
				case R.id.agree_add_btn:
					requestService.dispatch(3,
							new String[] { userId });					
					break;
				default:
					break;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_add_request);
		Intent intent = getIntent();
		Uri uri = intent.getData();
		// The intent must carry a data URI, and its full string form is used as the user ID.
		userId = uri.toString();
		// Views are set up only for a non-empty ID. friendDb below is created either way, and
		// requestService once the service is bound.
		if (!TextUtils.isEmpty(userId)) {
			verificationInfo = intent
					.getStringExtra("VerificationInformation");
			deliveryStatus = intent.getIntExtra("delivery_status", 0);
			user = UserManager.getUser(service, userId, false);
			Logger.debug("username=" + userId);
			initViews();
		}
		friendDb = new MessageDao(this, AccountManager.getInstance().getUsername());
	}

	@Override
	protected void onServiceReady(CoreService2 service) {
		requestService = new UpdateTaskDispatcher(service, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a request opened with status 0, the default when the extra is absent, is marked
		// read, and this repeats on every resume.
		if (deliveryStatus == 0)
			friendDb.markRead(userId);
	}
}
