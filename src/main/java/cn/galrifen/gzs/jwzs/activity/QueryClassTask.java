/*
 * Loads the class list for the activity's gradeId and shows it in ChoseClassActivity's list.
 * onPreExecute shows progress, and doInBackground posts a queryAllClass request and parses the
 * reply with ClazzListParser. onPostExecute hides progress and fills the list with each item's
 * text. It then installs a ChoseClassItemListener holding the same result list, so a tapped row
 * can be matched to its item.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.accounts.NetworkErrorException;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import org.apache.http.message.BasicNameValuePair;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.HttpResponse;
import cn.galrifen.gzs.jwzs.http.NetworkUtil;
import cn.galrifen.gzs.jwzs.http.ToastUtil;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.parser.ClazzListParser;
import cn.galrifen.gzs.jwzs.model.TextCode;

import java.util.LinkedList;
import java.util.List;

class QueryClassTask extends AsyncTask<Integer, Integer, List> {

    final ChoseClassActivity choseClassActivity;

    QueryClassTask(ChoseClassActivity choseClassActivity) {
        this.choseClassActivity = choseClassActivity;
    }

    protected List queryClasses(Integer... params) {
        List list = null;
        try {
            // A missing network is raised as an exception so it follows the same path as any other
            // failure: it is caught below, printed, and null is returned.
            if (!NetworkUtil.isNetworkAvailable(choseClassActivity)) {
                throw new NetworkErrorException();
            }

            CustomHttpClient httpClient = CustomHttpClient.getInstance();
            List<BasicNameValuePair> paramsList = new LinkedList<BasicNameValuePair>();
            paramsList.add(new BasicNameValuePair("executeMethod", "queryAllClass"));
            paramsList.add(new BasicNameValuePair("gradeId", choseClassActivity.gradeId));
            HttpRequest request = new HttpRequest(
                    "http://zhushou-server.example:9001/ZhuShou/zhushou/studentAction_query.action", paramsList, null, "post");
            HttpResponse response = new HttpResponse();
            httpClient.executeRequest(request, response);
            // showClasses casts every item to TextCode, so the parser's items are expected to be
            // of that type.
            list = ClazzListParser.parse(response.getInputStream()).getItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    protected void showClasses(List result) {
        super.onPostExecute(result);
        ViewHelper.showProgress(choseClassActivity, false);
        // On null the toast is shown but the method keeps going: the array is sized 0, the list is
        // emptied, and the item listener receives null.
        if (result == null) {
            ToastUtil.showToast(choseClassActivity, R.string.query_failed);
        }

        String[] stringArray = new String[result != null ? result.size() : 0];
        for (int i = 0; i < stringArray.length; i++) {
            stringArray[i] = ((TextCode) result.get(i)).getText();
        }

        ListAdapter listAdapter = new ArrayAdapter<CharSequence>(choseClassActivity,
                R.layout.find_user_row, R.id.textView, stringArray);
        choseClassActivity.listView.setAdapter(listAdapter);
        choseClassActivity.listView.setOnItemClickListener(new ChoseClassItemListener(this, result));
    }

    @Override
    protected List doInBackground(Integer... params) {
        // Runs on a worker thread, so views are touched only in onPreExecute and showClasses on
        // the UI thread.
        return queryClasses(params);
    }

    @Override
    protected void onPostExecute(List list) {
        showClasses(list);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ViewHelper.showProgress(choseClassActivity, true);
    }
}
