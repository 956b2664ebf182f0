/*
 * Sends a file, a stream or a byte array to a fixed remote upload endpoint as a multipart POST and
 * wraps the response text in an UploadReturnModel. uploadFromFile opens a stream and hands it to
 * uploadFromStream, which reads it fully into memory and hands the bytes to uploadFromBytes. There
 * setReqEntity builds the form and HttpClientUtils performs the request. Invalid input at any
 * level prints a stack trace and returns null instead of throwing, so callers must check for null.
 */
package com.cytavo.common.file.service;

import com.cytavo.common.file.model.UploadReturnModel;
import com.cytavo.common.util.pool.HttpClientUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 上传文件到文件服务器
 * 
 */
public class FileUploadService {

	/**
	 * Charset used for the text form fields.
	 */
	private static final String ENCODING = "UTF-8";
	/**
	 * Every upload goes to this single endpoint.
	 */
	private static final String UPLOAD_URL = "https://fs1u.files.example/file/upload.php";
	private static final Logger LOGGER = LoggerFactory.getLogger(FileUploadService.class);

	private static final Charset UTF_8 = Charset.forName(ENCODING);

	/**
	 * fileName becomes the part's file name and must contain a dot; a null fileName throws
	 * NullPointerException from contains. The stream opened here is also closed here once the
	 * upload returns.
	 */
	public static UploadReturnModel uploadFromFile(File file, String fileName,
			Enum fileType) {

		UploadReturnModel httpEntity = null;
		if (file == null) {
			try {
				throw new Exception("the file is null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			if (fileName.contains(".")) {
				InputStream is = null;
				try {
					is = new FileInputStream(file);
					httpEntity = uploadFromStream(is, fileName, fileType);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							LOGGER.error("文件流关闭错误");
						}
					}
				}
			}
			else {
				try {
					throw new Exception("the fileName must contains .");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return httpEntity;
	}

	/**
	 * Reads the stream to its end but does not close it, so the caller still owns it; the null and
	 * dot checks match uploadFromFile.
	 */
	public static UploadReturnModel uploadFromStream(InputStream is,
			String fileName, Enum fileType) {

		UploadReturnModel httpEntity = null;
		if (is == null) {
			try {
				throw new Exception("the inputStream is null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			if (!fileName.contains(".")) {
				try {
					throw new Exception("the fileName must contains .");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				byte[] bytes = stream2bytes(is);
				httpEntity = uploadFromBytes(bytes, fileName, fileType);
			}
		}
		return httpEntity;
	}

	/**
	 * Returns null when bytes are null, the name lacks a dot, the response entity is null or the
	 * request throws; otherwise it returns a model whose localUrl is the raw response body.
	 */
	public static UploadReturnModel uploadFromBytes(byte[] bytes,
			String fileName, Enum fileType) {
		UploadReturnModel httpEntity = null;
		UploadReturnModel upr = new UploadReturnModel();
		if (bytes == null) {
			try {
				throw new Exception("the bytes is null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			if (!fileName.contains(".")) {
				try {
					throw new Exception("the fileName must contains .");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				try {
					HttpPost httpPost = new HttpPost(UPLOAD_URL);
					setReqEntity(httpPost, bytes, fileName, fileType);
					// Passes the request and 15L to asyncExecute; a null entity leads to a null
					// result.
					HttpEntity resEntity = HttpClientUtils.asyncExecute(httpPost,
							15L);
					if (resEntity == null) {
						try {
							throw new Exception("the httpEntity is null");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else {
						String str = null;
						str = EntityUtils.toString(resEntity);
						upr.setLocalUrl(str);

						if (str != null) {
							// The status is chosen by substring: text containing 后缀 gives 0,
							// otherwise text containing temp gives 1, and anything else gives 2;
							// the 后缀 test wins when both appear.
							if (str.contains("后缀")) { // 这里是判断 有没有后缀的情况
								upr.setStatus(0);
							}
							else if (str.contains("temp")) { // 这里是 判断 临时文件的情况
								upr.setStatus(1);
							}
							else { // 这里文件的不可用情况
								upr.setStatus(2);
							}
							httpEntity = upr;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return httpEntity;
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1; an IOException is logged and null is
	 * returned, which uploadFromBytes then treats as null bytes.
	 */
	private static byte[] stream2bytes(InputStream is) {
		byte[] result = null;
		if (is == null) {
			try {
				throw new Exception("the inputStream is null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
				byte[] temp = new byte[4096];
				int readLen;
				while ((readLen = is.read(temp)) != -1) {
					bos.write(temp, 0, readLen);
				}
				byte[] tempEntity = bos.toByteArray();
				result = tempEntity;
				bos.close();
			} catch (IOException e) {
				LOGGER.error("helper:get bytes from file process error!");
			}
		}
		return result;
	}

	/**
	 * Form fields: file carries the bytes under fileName, type carries the enum constant's
	 * toString (for FileSavedType, the constant name), and three fixed flags follow. If adding a
	 * text part fails, the error is logged and the entity is still attached with the parts added
	 * so far.
	 */
	private static void setReqEntity(HttpPost httpPost, byte[] data,
			String fileName, Enum type) {
		MultipartEntity reqEntity = new MultipartEntity();
		// mutipart
		LOGGER.info("file name {}", fileName);
		reqEntity.addPart("file", new ByteArrayBody(data, fileName));

		try {
			reqEntity.addPart("type", new StringBody(type.toString(), UTF_8));
			reqEntity.addPart("need_callback", new StringBody("false", UTF_8));
			reqEntity.addPart("need_login", new StringBody("false", UTF_8));
			reqEntity.addPart("needToRotate", new StringBody("0", UTF_8));
		} catch (Exception e) {
			LOGGER.error("error occurs:", e);
		}
		httpPost.setEntity(reqEntity);
	}

}
