// Replacement for afinal's HttpHandler: one running FinalHttp request. When it ends, its result
// goes to the AjaxCallBack on the main thread; after cancel(...) no callback fires.
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.apache.http.client.HttpResponseException;

public class HttpHandler<T> extends FutureTask<String> {

    private final AjaxCallBack<T> callBack;
    private volatile boolean cancelled;

    // request returns the response body, or throws HttpResponseException for a status >= 300.
    public HttpHandler(Callable<String> request, AjaxCallBack<T> callBack) {
        super(request);
        this.callBack = callBack;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    protected void done() {
        if (cancelled || callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver() {
        if (cancelled) {
            return;
        }
        String body;
        try {
            body = get();
        } catch (ExecutionException e) {
            Throwable t = e.getCause();
            int status = t instanceof HttpResponseException
                    ? ((HttpResponseException) t).getStatusCode() : 0;
            callBack.onFailure(t, status, t.getMessage());
            return;
        } catch (InterruptedException e) {
            callBack.onFailure(e, 0, e.getMessage());
            return;
        }
        // onLoading is never called here, though afinal's handler reports download progress
        // through it when the callback enables progress.
        callBack.onSuccess((T) body);
    }
}
