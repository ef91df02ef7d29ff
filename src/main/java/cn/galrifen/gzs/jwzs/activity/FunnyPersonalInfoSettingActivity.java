/*
 * Lets the signed-in user view and edit profile details and replace the face image. onCreate takes
 * the current user from AppContext, builds the views, fills the labels through bindUser and loads
 * the face through ImageLoader. Tapping a row opens EditPersonalInfo for one field or shows the
 * gender popup. An edited User that comes back in onActivityResult is saved on a background
 * thread. A picked or captured image arrives in onImageReady and is uploaded as multipart, and the
 * ImagePickActivity callbacks onLoadStart, onResultLoaded and onLoadFailed report progress, store
 * the returned face URL or restore the old face.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.db.UserDao;
import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;
import cn.galrifen.gzs.jwzs.http.FileCache;
import cn.galrifen.gzs.jwzs.http.ImageFileUtil;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.MultipartUploadRequest;
import cn.galrifen.gzs.jwzs.http.StorageUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.smack.UserType;
import cn.galrifen.gzs.jwzs.view.MenuPopupWindow;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FunnyPersonalInfoSettingActivity extends ImagePickActivity implements View.OnClickListener{
    /**
     * Current user, read once in onCreate; when it is null no labels are bound and no face is
     * loaded.
     */
    private User user;
    AppContext appContext;
    /**
     * Request code for field edits whose result carries an updated User; the password change
     * passes 0, so onActivityResult ignores its result.
     */
    private final int requestCode = 5;
    private String TAG  = "FunnyPersonalInfoSettingActivity";
    /**
     * Face-action popup, created only when the face is tapped, so the handlers that dismiss it
     * rely on that tap having happened first.
     */
    MenuPopupWindow actionDialog;
    /**
     * Gender chooser layout, inflated once in initViews and reused by every sex_btn popup; it also
     * holds the male and female tick icons that setGender toggles.
     */
    private View genderView;
    Handler handler = new Handler();
    private DisplayImageOptions imageOptions;
    private ImageView faceImage;
     @Override
     public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funny_personal_info_setting);
        appContext=(AppContext) getApplication();
        user = appContext.getCurrentUser();
        imageOptions = ViewHelper.createImageOptions();
        // Must run before bindUser, because bindUser calls setGender, which reads genderView
        // assigned here.
        initViews();
        if(user!=null){
        	bindUser(user);
        	// The department field holds the face image URL.
        	displayFace(user.getDepartment());
        }
	   }
	 /**
	  * Maps presence to a user-type label and falls back to the ordinary-user label for any other
	  * value; the real-name and class rows are made visible only when their values are non-empty.
	  * Returns the same user it was given.
	  */
	 User bindUser(User user){
		 if(user.getPresence()==UserType.student){
			 ViewHelper.setTextById(this, R.id.text_usertype, "学生");
		 }else if(user.getPresence()==UserType.teacher){
			 ViewHelper.setTextById(this, R.id.text_usertype, "教师");
		 }else if(user.getPresence()==UserType.patriarch){
			 ViewHelper.setTextById(this, R.id.text_usertype, "家长");
		 }else{
			 ViewHelper.setTextById(this, R.id.text_usertype, "普通用户");
		 }
		 if(!TextUtils.isEmpty(user.getToken())){
			 ViewHelper.setTextById(this, R.id.text_truthName, user.getToken());
			 findViewById(R.id.realNameBtn).setVisibility(View.VISIBLE);
		 }
		 if(!TextUtils.isEmpty(user.getSignature())){
			 ViewHelper.setTextById(this, R.id.className, user.getSignature());
			 findViewById(R.id.classNameBtn).setVisibility(View.VISIBLE);
		 }
		 // Views and values pair by position: nickname gets realName, sex gets address, age gets
		 // email, signature gets classNo and interests gets enrollmentYear.
		 ViewHelper.setTextArray(this, new int[]{R.id.text_nic,R.id.text_sex,R.id.text_age,R.id.text_qm,R.id.text_inter}, new CharSequence[]{user.getRealName(),user.getAddress(),user.getEmail(),user.getClassNo(),user.getEnrollmentYear()});
		 ViewHelper.setTextById(this, R.id.nickName, user.getRealName());
		 ViewHelper.setTextById(this, R.id.accountNo, getString(R.string.account) + ":" + EmojiUtils.stripAtSuffix(user.getUsername()));
		 // Gender is read from the address field: exactly "男" ticks male, any other non-empty
		 // value ticks female, and an empty or null value defaults to male.
		 if(!TextUtils.isEmpty(user.getAddress())){
			if(user.getAddress().equals("男")){
				setGender(true);
			}else{
				setGender(false);
			}
		 }else{
			 setGender(true);
		 }
		 Log.i(TAG, user.toString());
		return user;
	 }
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 // Returning false keeps the activity from showing an options menu.
		 return false;
	 }
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.titlebar_left_btn:
				FunnyPersonalInfoSettingActivity.this.finish();
				break;
			// A new two-button popup is built on each tap, with change-face and view-face actions;
			// it is kept in actionDialog so later handlers can dismiss it.
			case R.id.account_face:
				Button button1 = new Button(this);
				button1.setOnClickListener(new InfoSettingClickListener(this));
				button1.setText(R.string.change_user_face);
				Button button2 = new Button(this);
				button2.setOnClickListener(new ItemSelectClickListener(this));
				button2.setText(R.string.lookup_userface);
				actionDialog = MenuPopupWindow.create(this, new Button[]{button1, button2});
				actionDialog.show();
				break;
			case R.id.select_from_dir:
	            pickImage();
				break;
			case R.id.take_pic:
	            captureImage();
				break;
			case R.id.nick_btn:
				startEdit(FunnyPersonalInfoSettingActivity.this, "name", "昵称", requestCode);
				break;
			case R.id.sex_btn:
				Button maleBtn = (Button)(genderView.findViewById(R.id.male_btn));
				Button femaleBtn = (Button)(genderView.findViewById(R.id.female_btn));
				Button cancelBtn = (Button)(genderView.findViewById(R.id.cancelBtn));
				maleBtn.setOnClickListener(this);
				femaleBtn.setOnClickListener(this);
				// Each tap wraps the same genderView in a new popup; the listeners set afterwards
				// receive this dialog so they can dismiss it.
				MenuPopupWindow selectDialog = MenuPopupWindow.create(this, genderView);
				selectDialog.show();
				maleBtn.setOnClickListener(new MaleClickListener(this, selectDialog));
				femaleBtn.setOnClickListener(new FemaleClickListener(this, selectDialog));
				cancelBtn.setOnClickListener(new DismissClickListener(this, selectDialog));
				break;
			case R.id.birth_btn:
				startEdit(FunnyPersonalInfoSettingActivity.this, "birthday", "出生日期", requestCode);
				break;
			case R.id.signature_btn:
				startEdit(FunnyPersonalInfoSettingActivity.this, "signature", "个性签名", requestCode);
				break;
			case R.id.hobby_btn:
				startEdit(FunnyPersonalInfoSettingActivity.this, "hobby", "兴趣爱好", requestCode);
				break;
			case R.id.change_passwd:
				// Request code 0 does not equal requestCode, so this editor's result is not
				// treated as a user update.
				startEdit(FunnyPersonalInfoSettingActivity.this, "change_passwd", "修改密码", 0);
				break;
			case R.id.cancelBtn:
				actionDialog.dismiss();
				break;
		}
	}
	/**
	 * Opens EditPersonalInfo with the attribute key in "attr" and the prompt label in "tipInfo";
	 * the result returns to the given context's onActivityResult under requestCode.
	 */
	public static void startEdit(BaseExtrasActivity context,String extra, String tipInfo,int requestCode){
		Intent intent = new Intent(context,EditPersonalInfo.class);
		intent.putExtra("attr", extra);
		intent.putExtra("tipInfo", tipInfo);
		context.startActivityForResult(intent, requestCode);
	}

	private void displayFace(String faceUrl){
		ImageLoader.getInstance().displayImage(faceUrl, faceImage, imageOptions);
	}
	/**
	 * The extra keys match the ones ImageBrowseActivity reads, and index selects the page it opens
	 * on.
	 */
	void openImageBrowser(ArrayList<String> images, int index){
		Intent intent = new Intent(this, ImageBrowseActivity.class);
		intent.putStringArrayListExtra("extra_images", images);
		intent.putExtra("extra_index", index);
		startActivity(intent);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			// Only results for requestCode 5 that carry data are handled; the edited user arrives
			// as a Parcelable under "new_account".
			if(requestCode==this.requestCode && data!=null){
				User user = data.getParcelableExtra("new_account");
				updateUser(user);
			}
		}
	}
	
	/**
	 * Saves the user on a background thread.
	 * @param user
	 */
	void updateUser(User user){
		new Thread(new UserSaveTask(this, user)).start();
	}

	/**
	 * Shows exactly one of the two tick icons in genderView.
	 */
	void setGender(boolean isMale) {
		genderView.findViewById(R.id.male_iv).setVisibility(isMale ? View.VISIBLE : View.GONE);
		genderView.findViewById(R.id.female_iv).setVisibility(isMale ? View.GONE : View.VISIBLE);
	}

	private void initViews() {
		faceImage = (ImageView)findViewById(R.id.account_face);
		// Inflated without a parent so a MenuPopupWindow can host it later.
		genderView=LayoutInflater.from(this).inflate(R.layout.select_gender_layout, null);
		ViewHelper.showViewWithClick(this, R.id.account_face, this);
		ViewHelper.showViewWithClick(this, R.id.select_from_dir, this);
		ViewHelper.showViewWithClick(this, R.id.take_pic, this);
		ViewHelper.showViewWithClick(this, R.id.nick_btn, this);
		ViewHelper.showViewWithClick(this, R.id.sex_btn, this);
		ViewHelper.showViewWithClick(this, R.id.birth_btn, this);
		ViewHelper.showViewWithClick(this, R.id.signature_btn, this);
		ViewHelper.showViewWithClick(this, R.id.hobby_btn, this);
		ViewHelper.showViewWithClick(this, R.id.change_passwd, this);
		ViewHelper.setBackButton(this);
		ViewHelper.setTitle(this, R.string.editPersonalInfo);
	}
	/**
	 * Closes the face-action popup and queues ShowPickerDialogRunnable to run 250 ms later on the
	 * calling thread's looper, not in the same step as the dismissal.
	 */
	final void dismissActionDialogDelayed(){
		actionDialog.dismiss();
		new Handler().postDelayed(new ShowPickerDialogRunnable(this), 250L);
	}
	@Override
	protected void onResultLoaded(Result result) {
		User user = appContext.getCurrentUser();
		Toast.makeText(this, "上传成功...", Toast.LENGTH_LONG).show();
		FileCache fileCache = FileCache.create();
		String srcFilePath = getImageFile().getAbsolutePath();
		try {
			// copy the uploaded image into the cache, then store the returned face url
			String destFilePath = fileCache.getCachePath(srcFilePath);
			// isCropEnabled always returns true here, so the else branch is the one taken.
			if(!isCropEnabled()){
				StorageUtil.copyFile(srcFilePath, destFilePath);
			}else{
				StorageUtil.copyFile(srcFilePath, destFilePath);
			}
			user.setDepartment(result.getErrorMessage());
			Logger.info(getClass(), "url:" + user.getDepartment());
			new UserDao(this).updateUser(user);
			sendBroadcast(new Intent("cn.galrifen.gzs.jwzs"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onImageReady(File file) {
		Logger.debug(this.getClass(), "收到文件"); 
        MultipartUploadRequest request = new MultipartUploadRequest();
        request.setUrl("http://uploads.example:9001/ZhuShou/zhushou/accountAction_uploadPic.action");
        request.addParam("userName", EmojiUtils.stripAtSuffix(appContext.getCurrentUser().getUsername()));
        request.addFile("userFile", file);
        executeRequest(request);
        // The local file is shown as a preview right away, before the server replies; onLoadFailed
        // puts back the stored face if the upload fails.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        faceImage.setImageBitmap(bitmap);
		
	}

	@Override
	protected void onLoadStart() {
		Toast.makeText(this, "上传中...", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onLoadFailed() {
		User user = appContext.getCurrentUser();
		Toast.makeText(this, "上传失败...", Toast.LENGTH_SHORT).show();
		displayFace(user.getDepartment());
	}

	@Override
	protected boolean isCropEnabled() {
		return true;
	}
	
	
}
