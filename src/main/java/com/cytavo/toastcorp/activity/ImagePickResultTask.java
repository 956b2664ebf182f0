/*
 * Turns a camera, gallery or crop result into image output for the owning TWebViewActivity. run
 * decodes a bitmap from the shared TempPhoto.fileUri or from the returned Intent. When outputWidth
 * is positive it scales the bitmap to that width. It then sends the image as Base64 through
 * sendResult or passes it to uploadBitmap, as pickTag chooses.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.cytavo.toastcorp.storage.TempPhoto;
import com.cytavo.toastcorp.utils.ImageUtils;

class ImagePickResultTask implements Runnable{

    final TWebViewActivity activity;
    private final int resultCode;
    /**
     * The Intent returned by the picker. It is read only in the gallery case outside crop mode,
     * where it may be null.
     */
    private final Intent data;
    
    ImagePickResultTask(TWebViewActivity activity, int resultCode, Intent data){
        this.activity = activity;
        this.resultCode = resultCode;
        this.data = data;
    }
    
    @Override
    public void run() {
        // resultCode picks the source: 10 is the camera, 20 the gallery, and 30 the value passed
        // to startCrop below. Any other code does nothing.
        switch (resultCode) {
            case 10:
                // In crop mode the photo is handed to startCrop with 30, and this branch sends
                // nothing itself.
                if(activity.cropMode == 1){
                    // 拍摄照片，需要裁剪
                    activity.startCrop(TempPhoto.fileUri, 30);
                }else{
                    // 拍摄照片，不裁剪
                    Bitmap bitmap = activity.decodeBitmap(TempPhoto.fileUri);
                    // A failed decode shows a toast and returns, so nothing is sent to the page or
                    // uploaded.
                    if(bitmap == null){
                        Toast.makeText(activity.getApplicationContext(), "图片获取失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An outputWidth of zero or less keeps the decoded size; with outputWidth 640
                    // the bitmap is scaled to width 640.
                    if (activity.outputWidth > 0) {
                        bitmap = ImageUtils.scaleToWidth(bitmap, activity.outputWidth);
                    }
                    // The literal is compared first, so a null pickTag matches neither branch and
                    // the bitmap is neither sent nor uploaded.
                    if ("data".equals(activity.pickTag)) {
                        // This local String hides the Intent field named data inside this block.
                        String data = ImageUtils.toBase64(bitmap);
                        activity.sendResult(data);
                    } else if ("url".equals(activity.pickTag)) {
                        activity.uploadBitmap(bitmap);
                    }
                }
                break;
            case 20:
                // 相册选取照片
                if(TempPhoto.fileUri != null){
                    Bitmap bitmap = null;
                    // In crop mode the image is read back from TempPhoto.fileUri; otherwise it is
                    // read from the uri in the returned Intent.
                    if(activity.cropMode == 1){
                        bitmap = activity.decodeBitmap(TempPhoto.fileUri);
                    }else{
                        if(data != null && data.getData() != null){
                            // 不存在需要裁剪情况下，使用系统返回值获取图片
                            bitmap = activity.decodeBitmap(data.getData());
                        }
                    }
                    // bitmap is still null when the Intent or its uri is missing, which leads to
                    // the same failure toast as a failed decode.
                    if(bitmap == null){
                        Toast.makeText(activity.getApplicationContext(), "图片选取失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (activity.outputWidth > 0) {
                        bitmap = ImageUtils.scaleToWidth(bitmap, activity.outputWidth);
                    }
                    if ("data".equals(activity.pickTag)) {
                        String data = ImageUtils.toBase64(bitmap);
                        activity.sendResult(data);
                    } else if ("url".equals(activity.pickTag)) {
                        activity.uploadBitmap(bitmap);
                    }
                }
                break;
            case 30:
                // The cropped image is read from TempPhoto.fileUri. A null uri ends the task with
                // no toast.
                if(TempPhoto.fileUri != null){  
                    Bitmap bitmap = activity.decodeBitmap(TempPhoto.fileUri);
                    if(bitmap == null){
                        Toast.makeText(activity.getApplicationContext(), "图片获取失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    
                    if (activity.outputWidth > 0) {
                        bitmap = ImageUtils.scaleToWidth(bitmap, activity.outputWidth);
                    }
                    // The same data or url dispatch as the two cases above.
                    if ("data".equals(activity.pickTag)) {
                        String data = ImageUtils.toBase64(bitmap);
                        activity.sendResult(data);
                    } else if ("url".equals(activity.pickTag)) {
                        activity.uploadBitmap(bitmap);
                    }
                }
                break;
            default:break;
        }
    }
}
