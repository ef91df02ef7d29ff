/*
 * Downloads the new APK, named after the version label, into jwzs/Update/ on external storage.
 * Bytes are written to a .tmp file that is renamed to .apk only after the stream ends, so an
 * existing .apk means an earlier download finished and is installed directly. While it runs, it
 * updates the owner's size, downloaded-size and progress fields and sends progressHandler a code:
 * 1 per chunk, 2 after a successful rename, 0 when no APK path is set, 3 on any exception. Setting
 * downloadCancelled from another thread ends the loop.
 */
package cn.galrifen.gzs.jwzs;

import android.os.Environment;

import cn.galrifen.gzs.jwzs.http.CustomHttpClient;
import cn.galrifen.gzs.jwzs.http.HttpRequest;
import cn.galrifen.gzs.jwzs.http.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;

class UpdateDownloadTask implements Runnable
{
    final UpdateManager owner;

    UpdateDownloadTask(UpdateManager updatemanager)
    {
        owner = updatemanager;
    }

    @Override
    public void run()
    {
        try
        {
            String apkName = (new StringBuilder("JWZSApp_")).append(owner.versionInfo.getLabel()).append(".apk").toString();
            String tmpName = (new StringBuilder("JWZSApp_")).append(owner.versionInfo.getLabel()).append(".tmp").toString();
            // "mounted" is the MEDIA_MOUNTED state; when storage is not mounted no paths are set
            // here, and whatever apkFilePath already holds decides the next branch.
            if(Environment.getExternalStorageState().equals("mounted"))
            {
                owner.savePath = (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()))).append("/jwzs/Update/").toString();
                File file = new File(owner.savePath);
                if(!file.exists())
                    file.mkdirs();
                owner.apkFilePath = (new StringBuilder(String.valueOf(owner.savePath))).append(apkName).toString();
                owner.tmpFilePath = (new StringBuilder(String.valueOf(owner.savePath))).append(tmpName).toString();
            }
            // A null path means storage was never mounted, which is reported as code 0.
            if(owner.apkFilePath != null && owner.apkFilePath != ""){
            	File updateApk = new File(owner.apkFilePath); 
            	 if(!updateApk.exists())
                 {
                 	File tmpFile = new File(owner.tmpFilePath);
                     // Opening with append false truncates the .tmp file, so leftover bytes from a
                     // cancelled or failed run are overwritten from the start.
                     FileOutputStream fileoutputstream = new FileOutputStream(tmpFile, false);
                     InputStream inputstream = null;
                     try {
                     CustomHttpClient customhttpclient = CustomHttpClient.getInstance();
                     HttpRequest httprequest = new HttpRequest();
                     httprequest.setUrl(owner.downloadUrl);
                     httprequest.setMethod("get");
                     HttpResponse httpresponse = new HttpResponse();
                     customhttpclient.executeRequest(httprequest, httpresponse);
                     long totalLength = httpresponse.getContentLength();
                     inputstream = httpresponse.getInputStream();
                     DecimalFormat decimalformat = new DecimalFormat("0.00");
                     // Total size in MB with two decimals: a content length of 5,242,880 bytes
                     // gives "5.00MB".
                     owner.apkFileSize = (new StringBuilder(String.valueOf(decimalformat.format(totalLength / 1024F / 1024F)))).append("MB").toString();
                      byte buffer[] = new byte[1024];   
                      int totalRead = 0;   
                      do {   
                          int numreadBytes = inputstream.read(buffer);   
                          totalRead += numreadBytes;   
                          owner.downloadedSize = (new StringBuilder(String.valueOf(decimalformat.format(totalRead / 1024F / 1024F)))).append("MB").toString();   
                          // Percent as a float, truncated to int: 524,288 of 2,097,152 bytes gives
                          // 25.
                          float f = ((float)totalRead / (float)totalLength) * 100F;   
                          owner.progress = (int)f;   
                          // Code 1 is sent after every read, including the final one that hits end
                          // of stream, so the UI can refresh before completion.
                          owner.progressHandler.sendEmptyMessage(1);   
                          // read returns -1 at end of stream, which ends the loop. Code 2 is sent
                          // only if the rename succeeds; otherwise the loop just stops.
                          if (numreadBytes <= 0) {   
                              // 下载完成 - 将临时下载文件转成APK文件   
                              if (tmpFile.renameTo(updateApk)) {   
                                  // 通知安装   
                                  owner.progressHandler.sendEmptyMessage(2);   
                              }   
                              break;   
                          }   
                          // Only bytes actually read are written, so a short last chunk doesn't
                          // write stale buffer contents.
                          fileoutputstream.write(buffer, 0, numreadBytes);   
                      } while (!owner.downloadCancelled); // 点击取消就停止下载  
                     } finally {
                         // The nested finally closes the input stream even if closing the output
                         // stream throws.
                         try {
                             fileoutputstream.close();
                         } finally {
                             if (inputstream != null)
                                 inputstream.close();
                         }
                     }
                 }else{
                	 // The file is already complete, so no network request is made; the progress
                	 // dialog is closed and installation starts at once.
                	 owner.progressDialog.dismiss();
                	 owner.installApk();
                 }
            }else{
            	owner.progressHandler.sendEmptyMessage(0);
            }
        }
        catch(Exception exception)
        {
            // Any failure, such as a network error, I/O error or null version info, is reported as
            // code 3.
            exception.printStackTrace();
            owner.progressHandler.sendEmptyMessage(3);
        }
    }
}
