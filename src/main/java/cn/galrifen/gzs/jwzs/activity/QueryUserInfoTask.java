/*
 * Looks up a user's profile by username in the background and opens UserInfoActivity for it from
 * the chat screen. onPreExecute shows progress, and doInBackground posts params[0] as userName and
 * parses the reply with UserInfoParser. onPostExecute hides progress and then either starts the
 * activity or shows a failure toast.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.accounts.NetworkErrorException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;

import org.apache.http.message.BasicNameValuePair;

import cn.galrifen.gzs.jwzs.R;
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

/*package-private*/ class QueryUserInfoTask extends AsyncTask<String, Integer, User> {

    final ChatActivity chatActivity;

    QueryUserInfoTask(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    protected User queryUserInfo(String... params) {
        User user = null;
        // Every failure is caught here, including no network, an empty params array or a parse
        // error, so the caller only ever gets null.
        try {
            if (!NetworkUtil.isNetworkAvailable(chatActivity)) {
                throw new NetworkErrorException();
            }

            CustomHttpClient httpClient = CustomHttpClient.getInstance();
            List<BasicNameValuePair> paramsList = new LinkedList<BasicNameValuePair>();
            paramsList.add(new BasicNameValuePair("userName", params[0]));

            HttpRequest request = new HttpRequest(
                    "http://server.example:9001/ZhuShou/zhushou/accountAction_queryUserInfo.action", paramsList, null, "post");
            HttpResponse response = new HttpResponse();
            httpClient.executeRequest(request, response);
            user = UserInfoParser.parse(response.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    protected void openUserInfo(User result) {
        super.onPostExecute(result);
        ViewHelper.showProgress(chatActivity, false);
        if (result != null) {
            // The User goes in as a Parcelable extra, so this cast throws ClassCastException on
            // the UI thread unless User implements Parcelable.
            Intent intent = new Intent(chatActivity, UserInfoActivity.class);
            intent.putExtra("user_info", (Parcelable) result);
            intent.putExtra("isShowAddBtn", false);
            intent.putExtra("isShowDelBtn", true);
            chatActivity.startActivity(intent);
        } else {
            ToastUtil.showToast(chatActivity, R.string.query_user_info_failed);
        }
    }

    @Override
    protected User doInBackground(String... params) {
        return queryUserInfo(params);
    }

    @Override
    protected void onPostExecute(User result) {
        openUserInfo(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ViewHelper.showProgress(chatActivity, true);
    }
}
