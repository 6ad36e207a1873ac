/*
 * Prepares an OkHttp client builder for devices at or below API level 21. It installs a
 * Tls12SocketFactory with the platform's default X509 trust manager, and a list of connection
 * specs that tries TLS 1.2 and 1.1 with compatible ciphers first, then the modern and restricted
 * specs. On newer devices the builder passes through unchanged.
 */
package app.helpers;

import android.os.Build;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import timber.log.Timber;

public abstract class TlsCompat {

    private static OkHttpClient.Builder enableTls12(OkHttpClient.Builder clientBuilder) {
        Timber.i("Enabling HTTPS compatibility mode");
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initializing with a null KeyStore makes the factory use the system's default trust
            // store.
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            // sslSocketFactory needs exactly one X509TrustManager, so any other result throws here
            // before the builder is changed.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            } else {
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
                clientBuilder.sslSocketFactory(new Tls12SocketFactory(), trustManager);
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1)
                        .build();

                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.MODERN_TLS);
                specs.add(ConnectionSpec.RESTRICTED_TLS);

                clientBuilder.connectionSpecs(specs);
                return clientBuilder;
            }
        } catch (Exception exc) {
            // Any exception, including the one thrown above, is only logged, and the builder is
            // returned as it stands, so callers never see a failure.
            Timber.e(exc, "Error while setting TLS");
        }
        return clientBuilder;
    }

    public static OkHttpClient.Builder withLegacyTls(OkHttpClient.Builder clientBuilder) {
        if (isLegacyDevice()) {
            return enableTls12(clientBuilder);
        } else {
            return clientBuilder;
        }
    }

    public static boolean isLegacyDevice() {
        // LOLLIPOP is API level 21, so level 21 and below count as legacy.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP;
    }

}
