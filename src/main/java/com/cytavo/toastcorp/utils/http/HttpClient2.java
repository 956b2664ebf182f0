/*
 * Wraps a single lazily created FinalHttp client that carries device headers. request sends
 * asynchronously: it posts a RequestStatusBean on EventBus, posts a ClassInfo error when there is
 * no network, and otherwise hands a callback object to FinalHttp. sendRequest blocks on the
 * calling thread, parses the reply with Gson into the given BaseResponseBean subclass, and posts
 * either the bean or a ClassInfo error. The upload methods build multipart bodies that share the
 * same fixed form fields.
 */
package com.cytavo.toastcorp.utils.http;

import android.content.Context;
import android.text.TextUtils;

import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.app.DeviceInfo;
import com.cytavo.toastcorp.bean.response.BaseResponseBean;
import com.cytavo.toastcorp.event.ClassInfo;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.Logger2;
import com.cytavo.toastcorp.utils.NetworkUtils;
import com.cytavo.toastcorp.utils.http.ProgressRequestEntity.ProgressListener;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.nio.charset.Charset;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.HttpHandler;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

public class HttpClient2 {

    private static HttpClient2 instance;

    private FinalHttp client;

    private HttpClient2() {
        client = new FinalHttp();
        addDefaultHeaders();
    }

    /**
     * The first call builds the client, and its headers are read from AppHelper.deviceInfo at that
     * moment, so deviceInfo must already be set.
     */
    public static HttpClient2 getInstance() {
        if (instance == null) {
            instance = new HttpClient2();
        }

        return instance;
    }

    /**
     * Header values are copied once at construction; later changes to deviceInfo do not reach
     * requests.
     */
    private void addDefaultHeaders() {
        if (client != null) {
            DeviceInfo deviceInfo = AppHelper.deviceInfo;
            client.addHeader("version", deviceInfo.versionName);
            client.addHeader("protocol-version", deviceInfo.protocolVersion);
            client.addHeader("imei", deviceInfo.deviceId);
            client.addHeader("platform", deviceInfo.clientType);
            client.addHeader("agent", deviceInfo.osVersion + " " + deviceInfo.model);
            client.addHeader("imsi", deviceInfo.subscriberId);
            client.addHeader("screensize", deviceInfo.screenSize);
            client.addHeader("channel", deviceInfo.channel);
        }
    }

    public <T> HttpHandler<T> postAsync(String url, SignedParams params, DefaultCallBack<T> callBack) {
        return client.post(url, params, callBack);
    }

    public Object postSync(String url, SignedParams params) {
        return client.postSync(url, params);
    }

    public <T> HttpHandler<T> getAsync(String url, SignedParams params, DefaultCallBack<T> callBack) {
        return client.get(url, params, callBack);
    }

    public Object getSync(String url, SignedParams params) {
        return client.getSync(url, params);
    }

    public HttpHandler<String> request(Context context, final String url, Object params,
            final Class<? extends BaseResponseBean> json, RefreshOptions ro, final boolean isPost,
            final Object context2) {
        final RefreshOptions rof;

        // A null ro falls back to the defaults: refresh mode NONE and tips shown.
        if (ro == null) {
            rof = new RefreshOptions();
        } else {
            rof = ro;
        }
        final RequestStatusBean rs = new RequestStatusBean();
        // context2 must be non-null. Only its class is used, to address the events that are
        // posted.
        rs.className = context2.getClass();
        rs.Status = 0;
        rs.url = url;
        rs.refreshMode = rof.refreshMode;
        // Status 0 is posted before any network check, so listeners see every request start,
        // including ones that end at once.
        EventBus.getDefault().post(rs);

        HttpHandler<String> handler = null;
        // 没有网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ClassInfo classInfo = new ClassInfo();
            classInfo.code = -3;
            classInfo.label = "no network!";
            classInfo.type = context2.getClass();
            classInfo.enabled = rof.showTip;
            EventBus.getDefault().post(classInfo);
            rs.Status = 2;
            EventBus.getDefault().post(rs);
            return handler;
        }

        SignedParams requestParams = buildParams(params, url);
        if (isPost) {
            // The callback gets the client, the status bean, the caller object, the options, the
            // response class and the url, which lets it report the outcome through the same
            // events.
            handler = postAsync(url, requestParams, new PostResponseCallback(this, rs, context2,
                    rof, json, url));
        } else {
            handler = getAsync(url, requestParams, new GetResponseCallback(this, rs, context2,
                    rof, json, url));
        }

        return handler;
    }

    public HttpHandler<String> post2(Context context, final String url, Object params,
            Class<? extends BaseResponseBean> json, RefreshOptions ro, final Object context2) {
        return request(context, url, params, json, ro, true, context2);
    }

    public HttpHandler<String> get(Context context, final String url, Object params,
            Class<? extends BaseResponseBean> json, RefreshOptions ro, final Object context2) {
        return request(context, url, params, json, ro, false, context2);
    }

    /**
     * Does the network I/O on the calling thread. Unlike request, it neither checks connectivity
     * nor posts RequestStatusBean events.
     */
    public void sendRequest(final String url, Object params,
            final Class<? extends BaseResponseBean> json, RefreshOptions ro, final boolean isPost,
            final Object context2) {
        final RefreshOptions rof;

        if (ro == null) {
            rof = new RefreshOptions();
        } else {
            rof = ro;
        }

        SignedParams requestParams = buildParams(params, url);

        String jsonString = null;
        if (isPost) {
            // The cast assumes the sync call yields the response body as a String.
            jsonString = (String) postSync(url, requestParams);
        } else {
            jsonString = (String) getSync(url, requestParams);
        }

        // A null or empty body posts code -1 with "response json is null".
        if (TextUtils.isEmpty(jsonString)) {
            ClassInfo classInfo = new ClassInfo();
            classInfo.code = -1;
            classInfo.label = "response json is null";
            classInfo.type = context2.getClass();
            classInfo.enabled = rof.showTip;
            EventBus.getDefault().post(classInfo);
            return;
        }

        Gson gsonObj = new Gson();
        BaseResponseBean bean = null;
        // Parse exceptions are swallowed, so a malformed body surfaces as a null bean and the
        // "json parse error" event below.
        try {
            bean = gsonObj.fromJson(jsonString, json);
        } catch (Exception e) {
        }

        if (bean == null) {
            ClassInfo classInfo = new ClassInfo();
            classInfo.code = -1;
            classInfo.label = "json parse error";
            classInfo.type = context2.getClass();
            classInfo.enabled = rof.showTip;
            EventBus.getDefault().post(classInfo);
            return;
        } else if (bean.getCode() == 0) {
            bean.setUrl(url);
            bean.setCurrentClass(context2.getClass());
            bean.showTip = rof.showTip;
            bean.refreshMode = rof.refreshMode;
            EventBus.getDefault().post(bean);
        } else {
            ClassInfo classInfo = new ClassInfo();
            classInfo.code = bean.getCode();
            classInfo.label = bean.getMsg();
            classInfo.type = context2.getClass();
            classInfo.enabled = rof.showTip;
            EventBus.getDefault().post(classInfo);
        }
    }

    public void sendPost(final String url, Object params, Class<? extends BaseResponseBean> json,
            RefreshOptions ro, final Object context2) {
        sendRequest(url, params, json, ro, true, context2);
    }

    public void sendGet(final String url, Object params, Class<? extends BaseResponseBean> json,
            RefreshOptions ro, final Object context2) {
        sendRequest(url, params, json, ro, false, context2);
    }

    private SignedParams buildParams(Object content, String url) {
        Gson gson = new Gson();
        // The parameter object is round-tripped through JSON into a flat String map. For example,
        // {name:"a", age:3} becomes name→"a" and age→"3". A nested object or array field cannot be
        // read as a String, so fromJson throws.
        String contentStr = gson.toJson(content);
        Logger2.verbose("Request_url", url);
        Logger2.verbose("Request_content", contentStr);
        HashMap<String, String> params = gson.fromJson(contentStr, new StringMapTypeToken(this)
                .getType());
        SignedParams requestParams = new SignedParams(url);
        requestParams.addParams(params);
        Logger2.verbose("Request_content_obj", requestParams.getParamString());
        return requestParams;
    }

    /**
     * 上传图片
     * 
     * @param url
     *            上传地址
     * @param bs
     *            文件内容
     * @param filename
     *            文件名
     * @param type
     *            上传类型
     * @return
     */
    public HttpHandler<String> uploadFile(String url, byte[] bs, String filename, Enum type) {
        MultipartEntity params = new MultipartEntity();
        params.addPart("file", new ByteArrayBody(bs, filename));

        // Creating a StringBody with a charset declares a checked exception. Any failure is
        // swallowed, so the request is still sent with only the parts added so far.
        try {
            params.addPart("type", new StringBody(type.toString(), Charset
                    .forName("utf-8")));
            params.addPart("need_callback", new StringBody("false", Charset
                    .forName("utf-8")));
            params.addPart("need_login", new StringBody("false", Charset
                    .forName("utf-8")));
            params.addPart("needToRotate", new StringBody("0", Charset
                    .forName("utf-8")));
        } catch (Exception exp) {
        }

        // FinalHttp is passed a null content type; the multipart entity supplies the form fields.
        return client.post(url, params, null, new UploadCallback(this));
    }

    /**
     * 带进度上传图片
     * 
     * @param url
     *            上传地址
     * @param bs
     *            文件内容
     * @param filename
     *            文件名
     * @param type
     *            上传类型
     * @param listener
     *            进度监听
     * @return
     */
    public HttpHandler<String> uploadFileWithProgress(String url, byte[] bs, String filename,
            String type, ProgressListener listener) {
        // Same fields as uploadFile, but the entity reports bytes written to listener while the
        // body is sent.
        ProgressRequestEntity params = new ProgressRequestEntity(listener);
        params.addPart("file", new ByteArrayBody(bs, filename));

        try {

            params.addPart("type", new StringBody(type, Charset.forName("utf-8")));
            params.addPart("need_callback", new StringBody("false", Charset
                    .forName("utf-8")));
            params.addPart("need_login", new StringBody("false", Charset
                    .forName("utf-8")));
            params.addPart("needToRotate", new StringBody("0", Charset
                    .forName("utf-8")));
        } catch (Exception exp) {
        }

        return client.post(url, params, null, new UploadResultCallback(this));
    }

    /**
     * 上传实体
     * 
     * @param url
     * @param entity
     * @return
     */
    public HttpHandler<String> postEntity(String url, ProgressRequestEntity entity) {
        // Sends a body prepared elsewhere, for example by buildUploadEntity.
        return client.post(url, entity, null, new UploadStatusCallback(this));
    }

    /**
     * 构造上传实体
     * 
     * @param bs
     * @param filename
     * @param type
     * @param listener
     * @return 构造失败时为null
     */
    public static ProgressRequestEntity buildUploadEntity(byte[] bs, String filename, String type,
            ProgressListener listener) {
        // Static and does not use the client, so it can run before getInstance.
        ProgressRequestEntity params = new ProgressRequestEntity(listener);
        params.addPart("file", new ByteArrayBody(bs, filename));

        try {
            params.addPart("type", new StringBody(type, Charset.forName("utf-8")));
            params.addPart("need_callback", new StringBody("false", Charset
                    .forName("utf-8")));
            params.addPart("need_login", new StringBody("false", Charset
                    .forName("utf-8")));
            params.addPart("needToRotate", new StringBody("0", Charset
                    .forName("utf-8")));
            // Reports the entity's total content length to the listener before any byte is sent,
            // giving progress a denominator. A null listener throws here and the method returns
            // null.
            listener.onFinish(params.getContentLength());
        } catch (Exception exp) {
            return null;
        }

        return params;
    }
}
