package com.weldano.sunmobile.okhttp;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.weldano.sunmobile.okhttp.request.GetRequest;
import com.weldano.sunmobile.okhttp.request.PostRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The app's network entry point: holds the shared OkHttpClient, the application context and the
 * main-thread handler on which request callbacks are delivered, and starts GET/POST requests.
 */
public class OkHttpUtils {

    private static final long TIMEOUT_SECONDS = 60;

    private static OkHttpUtils instance;
    private static Application context;

    private final Handler delivery = new Handler(Looper.getMainLooper());
    private OkHttpClient okHttpClient;

    private OkHttpUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    /** Keeps the application; FileCallback saves its downloads in this application's folders. */
    public static void init(Application app) {
        context = app;
    }

    /** The application given to {@link #init}. */
    public static Context getContext() {
        return context;
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Handler of the main thread, on which callbacks run. */
    public Handler getDelivery() {
        return delivery;
    }

    /**
     * Uses the keystore {@code bks} (BKS or PKCS12, opened with {@code password}) as the client's
     * keys and the given X.509 certificates as trusted CAs (the system CAs when none are given),
     * and rebuilds the client with the resulting SSLSocketFactory. All streams are closed. If the
     * keystore or a certificate cannot be read, the client stays as it was.
     */
    public OkHttpUtils setCertificates(InputStream bks, String password, InputStream... certificates) {
        try {
            char[] pass = password == null ? null : password.toCharArray();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(loadKeyStore(readAll(bks), pass), pass);

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            KeyStore trusted = null;
            if (certificates != null) {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                for (InputStream in : certificates) {
                    if (in == null) {
                        continue;
                    }
                    if (trusted == null) {
                        trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                        trusted.load(null, null);
                    }
                    trusted.setCertificateEntry("ca" + trusted.size(), cf.generateCertificate(in));
                }
            }
            tmf.init(trusted);
            TrustManager[] tms = tmf.getTrustManagers();
            if (tms.length == 0 || !(tms[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("no X509TrustManager");
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(kmf.getKeyManagers(), tms, null);
            okHttpClient = okHttpClient.newBuilder()
                    .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) tms[0])
                    .build();
        } catch (Exception e) {
            // 证书不可用：保留原来的 client
        } finally {
            closeQuietly(bks);
            if (certificates != null) {
                for (InputStream in : certificates) {
                    closeQuietly(in);
                }
            }
        }
        return this;
    }

    /** Cancels the queued and running calls whose tag equals {@code tag}; they get no callback. */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** Loads the bytes as a BKS keystore, else as PKCS12. */
    private static KeyStore loadKeyStore(byte[] data, char[] pass) throws Exception {
        Exception last = null;
        for (String type : new String[]{"BKS", "PKCS12"}) {
            try {
                KeyStore ks = KeyStore.getInstance(type);
                ks.load(new ByteArrayInputStream(data), pass);
                return ks;
            } catch (Exception e) {
                last = e;
            }
        }
        throw last;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
