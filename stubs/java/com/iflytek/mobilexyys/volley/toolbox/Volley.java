/* Stand-in for com.iflytek.mobilexyys.volley.toolbox.Volley of iFlytek's mobilexyys gateway library (not served, not in the tree). */
package com.iflytek.mobilexyys.volley.toolbox;

import android.content.Context;
import android.util.Log;

import com.iflytek.mobilexyys.volley.RequestQueue;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Factory of started request queues.
 */
public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return newRequestQueue(context, new HurlStack(), false, 0);
    }

    /**
     * With useHttps, HTTPS trusts the X.509 certificate in the raw resource certificateResId; if
     * that resource holds no certificate, the stack's own socket factory stays.
     */
    public static RequestQueue newRequestQueue(Context context, HurlStack stack, boolean useHttps, int certificateResId) {
        if (useHttps) {
            try (InputStream in = context.getResources().openRawResource(certificateResId)) {
                Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(in);
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                keyStore.setCertificateEntry("server", certificate);
                TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init(keyStore);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(null, trust.getTrustManagers(), null);
                stack.setSslSocketFactory(ssl.getSocketFactory());
            } catch (Exception e) {
                Log.w("Volley", "no server certificate in resource " + certificateResId + ": " + e);
            }
        }
        RequestQueue queue = new RequestQueue(stack);
        queue.start();
        return queue;
    }
}
