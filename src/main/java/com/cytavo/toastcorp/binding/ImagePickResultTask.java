/*
 * Runs after an image pick and dispatches on the request code. Codes 10 and 20 take the bitmap
 * from TempPhoto.fileUri or the returned intent, depending on cropFlag, and code 30 decodes
 * TempPhoto.fileUri. Each path narrows the bitmap to maxWidth when that is positive. The result
 * then goes out as Base64 through callbackResult when extraText is "data", or through uploadImage
 * when it is "url"; any other extraText drops the bitmap.
 */
package com.cytavo.toastcorp.binding;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.cytavo.toastcorp.storage.TempPhoto;
import com.cytavo.toastcorp.utils.ImageUtils;

//处理图片选择结果线程
class ImagePickResultTask implements Runnable {
		final FindFragment outer;

		private final int requestCode;
		private final Intent	data;

		ImagePickResultTask(FindFragment outer, int requestCode, Intent data) {
			this.outer = outer;
			this.requestCode = requestCode;
			this.data = data;
		}

		@Override
		public void run() {
			switch (requestCode) {
			case 10:
				// With cropFlag 1 the photo goes to cropImage and nothing is returned here;
				// otherwise it is decoded directly.
				if (outer.cropFlag == 1) {
					outer.cropImage(TempPhoto.fileUri, 30);
				} else {
					Bitmap bm = outer.decodeBitmap(TempPhoto.fileUri);
					if (bm == null) {
						Toast.makeText(outer.context, "图片获取失败", Toast.LENGTH_SHORT).show();
						return;
					}
					if (outer.maxWidth > 0) {
						bm = ImageUtils.scaleToWidth(bm, outer.maxWidth);
					}
					if ("data".equals(outer.extraText)) {
						String data = ImageUtils.toBase64(bm);
						outer.callbackResult(data);
					} else if ("url".equals(outer.extraText)) {
						outer.uploadImage(bm);
					}
				}
				break;
			
			case 20:
				// The whole branch is skipped when TempPhoto.fileUri is null, even when cropFlag
				// is not 1 and the intent carries its own URI.
				if (TempPhoto.fileUri != null) {
					Bitmap bitmap = null;
					if (outer.cropFlag == 1) {
						bitmap = outer.decodeBitmap(TempPhoto.fileUri);
					} else {
						// Without crop, the picked URI comes from the intent; a null intent or
						// null data falls through to the failure toast.
						if (data != null && data.getData() != null) {
							bitmap = outer.decodeBitmap(data.getData());
						}
					}
					if (bitmap == null) {
						Toast.makeText(outer.context, "图片获取失败", Toast.LENGTH_SHORT).show();
						return;
					} else {
						if (outer.maxWidth > 0) {
							bitmap = ImageUtils.scaleToWidth(bitmap, outer.maxWidth);
						}
						if ("data".equals(outer.extraText)) {
							String data = ImageUtils.toBase64(bitmap);
							outer.callbackResult(data);
						} else if ("url".equals(outer.extraText)) {
							outer.uploadImage(bitmap);
						}
					}
				}
				break;
			
			case 30:
				if (TempPhoto.fileUri != null) {
					Bitmap bitmap = outer.decodeBitmap(TempPhoto.fileUri);
					if (bitmap == null) {
						Toast.makeText(outer.context, "图片获取失败", Toast.LENGTH_SHORT).show();
					} else {
						if (outer.maxWidth > 0) {
							bitmap = ImageUtils.scaleToWidth(bitmap, outer.maxWidth);
						}
						if ("data".equals(outer.extraText)) {
							String data = ImageUtils.toBase64(bitmap);
							outer.callbackResult(data);
						} else if ("url".equals(outer.extraText)) {
							outer.uploadImage(bitmap);
						}
					}
				}
				break;
			}
		}
	}
