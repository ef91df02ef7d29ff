/*
 * Works on behalf of an ImagePickActivity and reports each stage back to it. onPreExecute calls
 * onLoadStart, and the background step uploads params[0] and parses the reply body. The main
 * thread then gets onResultLoaded for a successful Result, or onLoadFailed for null, unsuccessful
 * or cancelled runs.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.os.AsyncTask;

import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.HttpResponse;
import cn.galrifen.gzs.jwzs.http.MultipartUploadRequest;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sends an upload request in the background and parses the server's reply into a Result.
 */
public class ResultLoadTask extends AsyncTask<MultipartUploadRequest, Void, Result> {

    final ImagePickActivity activity;

    public ResultLoadTask(ImagePickActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("resource")
    protected Result loadResult(MultipartUploadRequest... params) {
        // Stays null on any exception or on an empty body, which onResultPosted treats as a
        // failure.
        Result result = null;
        InputStream is = null;
        try {
            final CustomHttpClient httpClient = CustomHttpClient.getInstance();
            final HttpResponse response = new HttpResponse();
            // Only the first request is sent; any further arguments given to execute are ignored.
            httpClient.upload(params[0], response);
            is = response.getContent();
            if (is != null) {
                result = Result.parse(is);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in the finally block, so the stream is closed even when parsing throws.
            if (is != null) {
                try {
                    is.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    protected void onResultPosted(Result result) {
        super.onPostExecute(result);
        if (result != null && result.isSuccess()) {
            activity.onResultLoaded(result);
        } else {
            activity.onLoadFailed();
        }
    }

    @Override
    protected Result doInBackground(MultipartUploadRequest... params) {
        return loadResult(params);
    }

    /**
     * Cancellation is reported as a failure too, because onPostExecute is not called for a
     * cancelled task.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        activity.onLoadFailed();
    }

    @Override
    protected void onPostExecute(Result result) {
        onResultPosted(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.onLoadStart();
    }

}
