/*
 * Entry screen that decides where the app goes next. When AppVersionUtils reports a new version,
 * it posts a SplashRunnable on a main-thread Handler to run after 1000 ms. Otherwise
 * checkLoginState runs at once and starts either NavActivity or LoginActivity, finishing the
 * splash in every branch.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.db.UserDao;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.AppVersionUtils;

public class SplashActivity extends BaseExtrasActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        if (AppVersionUtils.isNewVersion(this)) {
            new Handler().postDelayed(new SplashRunnable(this), 1000);
        } else {
            checkLoginState();
        }
    }

    /**
     * 检测登录状态
     */
    final void checkLoginState() {
        AccountManager accountManager = AccountManager.getInstance();
        // 从本地读取用户名密码
        String username = accountManager.getUsername();
        String password = accountManager.getPassword();
        // 从本地读取当前用户
        User mUser = new UserDao().getCurrentUser();

        // NavActivity opens only when all four checks pass: a non-empty stored username, a
        // non-empty stored password, a current user in UserDao, and isLoggedIn. Any other
        // combination goes to LoginActivity.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {// 账号密码不为空的话
            // 如果本地用户不为空，就直接启动主页面。否则需要再用户手动登录
            if (mUser != null && accountManager.isLoggedIn()) {
                Intent intent = new Intent(SplashActivity.this, NavActivity.class);
                startActivity(intent);
                // finish removes the splash from the back stack, so Back does not return to it.
                finish();
            } else {
                //跳转至登录界面，用户手动登录
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            // 从本地读取账号密码有误，跳转至登录页面进行手动输入登录
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
