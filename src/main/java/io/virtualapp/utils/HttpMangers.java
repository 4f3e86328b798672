/*
 * Runs HTTP POST requests on a new background thread per call and hands the outcome back through
 * one shared Handler, which calls the caller's HttpCallBackInterface. Each worker thread reads the
 * response body into a String and posts a message: what 1 carries the callback and the body, and
 * what 2 carries only the callback. handleMessage turns these into onSuccess or onFailure. Every
 * client is built from the static params, so init should run before the first request.
 */
package io.virtualapp.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * Http请求管理类
 *
 */
@SuppressLint("HandlerLeak")
public class HttpMangers {

    /**
     * Created lazily by getInstance; the static post variant and the helpers do not need it.
     */
    private static HttpMangers instance = null;
    /**
     * Shared by every client that getDefaultHttpClient creates. It stays null until init runs.
     */
    private static HttpParams params = null;

    /**
     * Sets a 1 s wait for a pooled connection, 5 s connect and read timeouts, HTTP/1.1, and
     * ISO-8859-1 as the default content charset. The form entities below set UTF-8 themselves.
     */
    public void init() {
        params = new BasicHttpParams();
        ConnManagerParams.setTimeout(params, 1000);
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, 5000);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
    }

    /**
     * The null check is repeated inside the lock so that two threads racing past the first check
     * still create only one instance.
     */
    public static HttpMangers getInstance() {
        if (instance == null) {
            synchronized (HttpMangers.class) {
                if (instance == null)
                    instance = new HttpMangers();
            }
        }
        return instance;
    }

    /**
     * parameter is read as alternating name and value strings. For example, ("id", "7", "k", "x")
     * becomes the form id=7&k=x. Only a 200 status counts as success, and the body is then passed
     * to onSuccess.
     */
    public void post(final String url, final HttpCallBackInterface callBack, final String... parameter) {

        new Thread() {
            @Override
            public void run() {
                try {
                    HttpPost post = new HttpPost(url);
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    // The loop advances i twice per pair. With an odd count, the last name reads
                    // past the end of the array. The catch block below then reports this as a
                    // failure.
                    if (parameter != null&& parameter.length > 0) {
                        int len = parameter.length;
                        for (int i = 0; i < len; i++) {
                            params.add(new BasicNameValuePair(parameter[i],
                                    parameter[++i]));
                        }
                    }
                    HttpEntity formEntity = new UrlEncodedFormEntity(params,
                            HTTP.UTF_8);
                    post.setEntity(formEntity);
                    HttpResponse response = getDefaultHttpClient().execute(post);
                    if (response.getStatusLine().getStatusCode() == 200) {
                        InputStream is = response.getEntity().getContent();
                        String result = inStream2String(is);
                        sendObjects(handler, 1, callBack, result);
                    } else {
                        sendObjects(handler, 2, callBack);
                    }
                } catch (Throwable e) {
                    // Any Throwable counts as failure, including a failed connect, a timeout, a
                    // bad pair count or a failed read. It is reported the same way as a non-200
                    // status.
                    sendObjects(handler, 2, callBack);
                }

            }
        }.start();
    }

    /**
     * Sends the same prebuilt entity up to twice, waiting 1 s after each non-200 reply. For
     * example, a 500 followed by a 200 succeeds after about 1 s, and two 500s report failure.
     */
    public static void post(final String url, final HttpCallBackInterface callBack,
                            final HttpEntity formEntity) {

        new Thread() {
            @Override
            public void run() {
                try {
                    HttpPost post = new HttpPost(url);
                    post.setEntity(formEntity);
                    HttpResponse response = null;
                    int i=0;
                    // i counts failed attempts. A 200 breaks out before i reaches 2, so i == 2
                    // below means both attempts failed.
                    while (i<2) {
                        response = getDefaultHttpClient().execute(post);
                        if (response.getStatusLine().getStatusCode() == 200) {
                            InputStream is = response.getEntity().getContent();
                            String result = inStream2String(is);
                            sendObjects(handler, 1, callBack, result);
                            break;
                        } else {
                            // The error body is read and then dropped; its text is never used.
                            InputStream is = response.getEntity().getContent();
                            String result = inStream2String(is);
                            i++;
                            sleep(1000);
                        }
                    }
                    if (i==2){
                        sendObjects(handler, 2, callBack);
                    }
                } catch (Throwable e) {
                    sendObjects(handler, 2, callBack);
                }

            }
        }.start();
    }

    /**
     * Returns a new client on each call, so requests share no connection state. Only the params
     * are shared.
     */
    public static HttpClient getDefaultHttpClient() {
        return new DefaultHttpClient(params);
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1. The bytes are then decoded with
     * the platform default charset. Errors are printed and rethrown, so callers go to their
     * failure path.
     */
    public static String inStream2String(InputStream is) throws Exception {
        int len = 0;
        byte[] buf = new byte[4096];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            while ((len = is.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            return new String(baos.toByteArray());
        } catch (Throwable e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (baos != null) {
                baos.close();
            }
        }
    }

    /**
     * The Handler is built without a Looper argument, so it binds to the thread that loads this
     * class. Callbacks run on that thread, not on the worker thread.
     */
    public static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Object[] objs = (Object[]) msg.obj;
            HttpCallBackInterface callBack = (HttpCallBackInterface) objs[0];
            switch (msg.what) {
                case 1:
                    isNullCallBack(callBack, true, String.valueOf(objs[1]));
                    break;
                case 2:
                    // Failure never carries the body or the error, so onFailure always gets an
                    // empty string.
                    isNullCallBack(callBack, false, "");
                    break;
            }
        }
    };

    /**
     * A null callback is allowed; the result is then dropped.
     */
    private static void isNullCallBack(HttpCallBackInterface callBack, boolean isSuccess, String result) {
        if (null != callBack) {
            if (isSuccess) {
                callBack.onSuccess(result);
            } else {
                callBack.onFailure(result);
            }
        }
    }

    /**
     * 线程回调
     */
    public static void sendObjects(Handler handler, int what, Object... objs) {
        // objs is stored as an array, and handleMessage expects the callback at index 0 and the
        // body at index 1.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = objs;
        handler.sendMessage(msg);
    }

}
