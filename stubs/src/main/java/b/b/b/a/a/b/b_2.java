/*
 * Stand-in for the secure TLS library's socket factory: hands on to the JDK's SSLContext ("TLS",
 * default trust manager) and offers okhttp's hostname verifier.
 */
package b.b.b.a.a.b;

import android.content.Context;

import okhttp3.internal.tls.OkHostnameVerifier;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS socket factory.
 */
public class b_2 extends SSLSocketFactory {
    /** Hostname verifier. */
    public static final HostnameVerifier i = OkHostnameVerifier.INSTANCE;

    private final SSLSocketFactory delegate;

    private b_2(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Builds the factory. Declares the checked exceptions of the library's method.
     *
     * @param context context
     * @return socket factory
     */
    public static b_2 b(Context context) throws CertificateException, NoSuchAlgorithmException, IOException,
            KeyStoreException, IllegalAccessException, KeyManagementException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, factory.getTrustManagers(), null);
        return new b_2(sslContext.getSocketFactory());
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return delegate.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
