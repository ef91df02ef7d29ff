/*
 * Base activity that lets subclasses get an image from the gallery or the camera, optionally
 * cropped to a square, and send upload requests. pickImage and captureImage start the system
 * activities with request codes 1 and 2. onActivityResult either copies the result into a fresh
 * file from ImageFileUtil or starts a crop with code 3 whose bitmap is saved, then calls
 * onImageReady. executeRequest runs a ResultLoadTask that reports back through onLoadStart,
 * onResultLoaded and onLoadFailed. The current file is kept in imageFile and deleted on destroy.
 */
package cn.galrifen.gzs.jwzs.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.http.ImageFileUtil;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.MultipartUploadRequest;
import cn.galrifen.gzs.jwzs.http.StorageUtil;

import java.io.File;
import java.io.IOException;

/**
 * 抽象类，处理图片选择、拍摄
 */
public abstract class ImagePickActivity extends BaseServiceActivity {

    /**
     * Working copy of the current image, replaced after each new pick, capture or crop.
     */
    private File imageFile;

    /**
     * Asks the system crop activity for a 1:1 selection scaled to size by size pixels and returned
     * inline as a bitmap extra under request code 3; both callers pass 240.
     */
    private void cropImage(Uri source, int size) {
        final Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(source, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", size);
        cropIntent.putExtra("outputY", size);
        cropIntent.putExtra("return-data", true);
        startActivityForResult(cropIntent, 3);
    }

    /**
     * Subclasses return true to send every gallery or camera result through cropImage before
     * onImageReady.
     */
    protected boolean isCropEnabled() {
        return false;
    }

    public File getImageFile() {
        return imageFile;
    }

    protected void onImageReady(File imageFile) {

    }

    protected void onResultLoaded(Result result) {

    }

    /**
     * Uploads on a background thread through ResultLoadTask, which calls onLoadStart first and
     * then onResultLoaded or onLoadFailed on this activity.
     */
    protected void executeRequest(final MultipartUploadRequest request) {
        new ResultLoadTask(this).execute(request);
    }

    protected void onLoadStart() {

    }

    protected void onLoadFailed() {

    }

    /**
     * The previous file is deleted before the gallery opens; a new copy is made only when a
     * picture comes back under request code 1.
     */
    protected void pickImage() {
        final Intent pickIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        StorageUtil.deleteFile(imageFile);
        startActivityForResult(pickIntent, 1);
    }

    protected void captureImage() {
        final Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // The old file is deleted and the target created before launch, because the camera app
        // writes the photo straight into the file given as EXTRA_OUTPUT.
        StorageUtil.deleteFile(imageFile);
        imageFile = ImageFileUtil.createImageFile();
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(imageFile));
        startActivityForResult(takePictureIntent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            // picked from the gallery
            case 1:
                if (data != null) {
                    if (isCropEnabled()) {
                        // With cropping on, the gallery URI goes straight to the crop activity,
                        // and the file is written in case 3 instead.
                        cropImage(data.getData(), 240);
                        break;
                    }

                    final Uri Imagedata = data.getData();
                    // Resolves the content URI to a file path through the MediaStore DATA column
                    // so that the picture can be copied.
                    final String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    final Cursor c = getContentResolver().query(Imagedata, filePathColumn,
                            null, null, null);
                    if (c != null && c.moveToFirst()) {
                        final int columnIndex = c.getColumnIndex(filePathColumn[0]);
                        final String picturePath = c.getString(columnIndex);
                        c.close();
                        if (!TextUtils.isEmpty(picturePath)) {
                            try {
                                // The gallery original is copied rather than used in place, so
                                // deleting imageFile later never removes the user's picture.
                                this.imageFile = ImageFileUtil.createImageFile();
                                StorageUtil.copyFile(picturePath, imageFile.getAbsolutePath());
                                onImageReady(imageFile);
                            } catch (final IOException e) {
                                e.printStackTrace();
                                Toast.makeText(this, "图片获取失败!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "图片获取失败!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (c != null)
                            c.close();
                        Toast.makeText(getApplicationContext(), "无法获取图片！", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            // taken with the camera
            case 2:
                if (this.imageFile != null && imageFile.exists()) {
                    try {
                        if (isCropEnabled()) {
                            cropImage(Uri.fromFile(imageFile), 240);
                            break;
                        }

                        // The camera's file is copied into a new file and then deleted, so
                        // imageFile again ends up as a single fresh copy.
                        final String picturePath = imageFile.getAbsolutePath();
                        this.imageFile = ImageFileUtil.createImageFile();
                        StorageUtil.copyFile(picturePath, imageFile.getAbsolutePath());
                        StorageUtil.deleteFile(new File(picturePath));
                        onImageReady(imageFile);
                    } catch (final IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "图片获取失败!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // returned from the crop activity
            case 3:
                if (data != null) {
                    final Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The crop result arrives as a bitmap in the "data" extra, which is
                        // written to a new file before onImageReady.
                        this.imageFile = ImageFileUtil.createImageFile();
                        final Bitmap photo = extras.getParcelable("data");
                        try {
                            ImageFileUtil.saveBitmap(imageFile.getAbsolutePath(), photo);
                            onImageReady(imageFile);
                        } catch (final IOException e) {
                            Logger.error(e);
                            Toast.makeText(this, "图片获取失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The last image file is deleted along with the activity, so subclasses must be done with
        // it by then.
        StorageUtil.deleteFile(imageFile);
        imageFile = null;
    }
}
