/*
 * Logs in and fetches campus data in the background for GetDataService. doInBackground logs in to
 * the campus chosen by the parameter count. Depending on the action, it then runs a full load or
 * refreshes only courses or grades, and returns a LoadState or null. onPostExecute turns the
 * result into a toast and broadcasts, then stops the service. setAction, and setLoginCallback for
 * the three-parameter login, must be called before execute.
 */
package cn.galrifen.gzs.jwzs.service;

import android.content.Intent;
import android.os.AsyncTask;

import cn.galrifen.gzs.jwzs.DataLoader;
import cn.galrifen.gzs.jwzs.LoadState;
import cn.galrifen.gzs.jwzs.LoginHelper;
import cn.galrifen.gzs.jwzs.exception.RequestException;
import cn.galrifen.gzs.jwzs.http.CaptchaResponse;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.ToastUtil;

class GetDataTask extends AsyncTask {
    /**
     * Response from an earlier captcha request. Without it, a three-parameter call skips login
     * entirely.
     */
    private CaptchaResponse campusLogin;
    /**
     * Message from a RequestException, shown instead of the generic failure toast.
     */
    private String errorMessage;
    private String action;
    final GetDataService service;

    protected LoadState doInBackground(String params[]) {
        LoadState type = null;
        try {
            CampusType campusType = CampusType.nc;
            CaptchaResponse loginResponse = null;
            // Two parameters are username and password. Three also pass params[2] to
            // loginWithCaptcha. Any other count leaves loginResponse null and campusType nc. Fewer
            // than two makes params[1] below throw, and the outer catch turns that into a null
            // result.
            if (params.length == 2) {
                Logger
                        .info(GetDataService.TAG,
                                "南昌校区登录 用户名:"
                                        + params[0]);
                loginResponse = LoginHelper.login(
                        params[0],
                        params[1]);
                campusType = CampusType.nc;
            } else if (params.length == 3) {
                if (this.campusLogin != null) {
                    Logger
                            .info(GetDataService.TAG,
                                    "赣州校区登录 用户名:" + params[0]);
                    loginResponse = LoginHelper
                            .loginWithCaptcha(
                                    params[0],
                                    params[1],
                                    params[2],
                                    this.campusLogin);
                    campusType = CampusType.gz;
                }
            }
            String currentYear = DataLoader.loadCurrentYear();
            String currentTerm = DataLoader.loadCurrentTerm();
            Logger.info(GetDataService.TAG, "year:[" + currentYear
                    + "] term:[" + currentTerm + "]");
            DataLoader dataLoader = new DataLoader(loginResponse,
                    this.service,
                    params[1], campusType);
            // A missing year or term forces the full load regardless of action. The full load
            // waits for all loader threads, so the status covers every load. An unrecognised
            // action leaves type null, which is reported as failure.
            if (("initLogin".equals(this.action))
                    || (currentYear == null)
                    || (currentTerm == null)) {
                dataLoader.startThreads();
                dataLoader.waitForLoads();
                type = dataLoader.getStatus();
            } else if ((("refreshCourse".equals(this.action))
                    || ("exportCourse".equals(this.action)))) {
                // Refreshes catch their own errors, so a failure maps to COURSE_ERROR or
                // GRADE_ERROR rather than null.
                try {
                    dataLoader.fetchCourses(
                            params[0], currentYear,
                            currentTerm);
                    type = LoadState.NORMAL;
                } catch (Exception e) {
                    e.printStackTrace();
                    type = LoadState.COURSE_ERROR;
                }
            } else if (("refreshGrade".equals(this.action))) {
                try {
                    dataLoader.fetchGrades(params[0]);
                    type = LoadState.NORMAL;
                } catch (Exception e) {
                    e.printStackTrace();
                    type = LoadState.GRADE_ERROR;
                }
            }
        } catch (RequestException e) {
            this.errorMessage = e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    public void setLoginCallback(CaptchaResponse response) {
        this.campusLogin = response;
    }

    /**
     * A null result means the work did not complete. States other than the four handled cases show
     * no toast but still broadcast completion.
     */
    protected void onPostExecute(LoadState toast) {
        super.onPostExecute(toast);
        try {
            if (toast == null) {
                if (this.errorMessage != null) {
                    ToastUtil.showToast(
                            this.service,
                            this.errorMessage);
                } else {
                    ToastUtil.showToast(this.service,
                            "登陆失败！");
                }
                Intent failIntent = new Intent("cn.galrifen.gzs.jwzs.edu.data.get.fail");
                failIntent.putExtra("action", this.action);
                this.service
                        .sendBroadcast(failIntent);
            } else {
                switch (toast) {
                    case NORMAL:
                        ToastUtil.showToast(this.service,
                                "数据获取成功！");
                        break;
                    case GRADE_ERROR:
                        ToastUtil.showToast(this.service,
                                "成绩数据获取失败！");
                        break;
                     case COURSE_ERROR:
                        ToastUtil.showToast(this.service,
                                "课表数据获取失败！");
                        break;
                    case BOTH_ERROR:
                        ToastUtil.showToast(this.service,
                                "数据获取失败！");
                        break;
                }

                // Both success broadcasts carry the action, so receivers can tell which request
                // finished.
                Intent completeIntent = new Intent("cn.galrifen.gzs.jwzs.edu.data.complete");
                completeIntent.putExtra("action",
                        this.action);
                this.service
                        .sendBroadcast(completeIntent);
                Intent widgetIntent = new Intent(
                        "cn.galrifen.gzs.jwzs.appWidgetUpdate");
                widgetIntent.putExtra(
                        "action",
                        this.action);
                this.service.sendBroadcast(widgetIntent);
            }
        } finally {
            // Runs even if a toast or broadcast throws, so the service stops after every task.
            this.service.stopSelf();
        }
    }

    public void setAction(String action) {
        this.action = action;
    }

    GetDataTask(GetDataService service) {
        this.service = service;
    }

    /**
     * Raw-typed AsyncTask entry point. The array must be a String[] at runtime, or the cast
     * throws.
     */
    protected Object doInBackground(Object[] paramsz) {
        return doInBackground((String[]) paramsz);
    }

    protected void onPostExecute(Object result) {
        onPostExecute((LoadState) result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }
}
