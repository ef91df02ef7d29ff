/*
 * Looks up a user by name on a remote service off the UI thread and shows the result. A progress
 * indicator is shown before the work. The background step posts the name as userName and parses
 * the reply into a User. The result step hides the progress and opens UserInfoActivity with that
 * user, or shows a failure toast when the user is null.
 */
package cn.galrifen.gzs.jwzs;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;

import cn.galrifen.gzs.jwzs.activity.UserInfoActivity;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.HttpResponse;
import cn.galrifen.gzs.jwzs.http.NetworkUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.parser.UserInfoParser;

import java.util.LinkedList;
import java.util.List;

public class UserInfoTask extends AsyncTask {

    private Activity activity;

    public UserInfoTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ViewHelper.showProgress(activity, true);
    }

    @Override
    protected Object doInBackground(Object... args) {
        // execute(name) hands in an Object[], so the name is taken from it rather than cast.
        return queryUserInfo((String) args[0]);
    }

    /**
     * Only params[0] is sent. Any failure, including no network, is printed and gives null, which
     * onUserInfoLoaded reports as a toast.
     */
    protected User queryUserInfo(String... params) {
        User user = null;
        try {
            if (!NetworkUtil.isNetworkAvailable(activity))
                throw new NetworkErrorException();
            CustomHttpClient client = CustomHttpClient.getInstance();
            List<org.apache.http.message.BasicNameValuePair> postParams = new LinkedList<>();
            postParams.add(new org.apache.http.message.BasicNameValuePair("userName", params[0]));
            HttpRequest request = new HttpRequest("http://api.example:9001/ZhuShou/zhushou/accountAction_queryUserInfo.action",
                    postParams, null, "post");
            HttpResponse queryResult = new HttpResponse();
            client.executeRequest(request, queryResult);
            user = UserInfoParser.parse(queryResult.getBody());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    @Override
    protected void onPostExecute(Object o) {
        // The cast holds because doInBackground returns queryUserInfo's User or null.
        onUserInfoLoaded((User) o);
    }

    protected void onUserInfoLoaded(User result) {
        super.onPostExecute(result);
        ViewHelper.showProgress(activity, false);
        if (result != null) {
            Intent intent1 = new Intent(activity, UserInfoActivity.class);
            // The User is passed as a Parcelable extra under user_info, with isShowAddBtn false.
            intent1.putExtra("user_info", (Parcelable) result);
            intent1.putExtra("isShowAddBtn", false);
            activity.startActivity(intent1);
        } else {
            ToastUtil.showToast(activity, R.string.query_user_info_failed);
        }
    }
}
