// Replacement for afinal's AjaxCallBack: the result callbacks of a FinalHttp request, delivered on
// the main thread. All three do nothing unless overridden.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
