/*
 * An SSLSocketFactory for Apache HttpClient whose sockets come from its own TLS context, built
 * from the given trust store. Both createSocket overrides go through that context's factory. The
 * layered one wraps an existing socket and then checks the host name with the verifier inherited
 * from the superclass. The class is package-private, so only this package can create it.
 */
package com.zentemex.sdk.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 用于Apache的HTTPClient通信的安全ssl socket factory
 */
class TrustAllSSLSocketFactory extends SSLSocketFactory {

    /**
     * This initializer runs after super() and before the rest of the constructor. Its
     * NoSuchAlgorithmException is why the constructor declares that exception.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSSLSocketFactory(KeyStore truststore)
            throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);

        // verify server certificates against the given store, or the system defaults when it is null
        TrustManagerFactory trustManagerFactory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(truststore);
        // Null key managers mean no client certificate is offered, and a null SecureRandom selects
        // the default source.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket. No host check happens on this path.
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
        // verify throws an IOException on a host name mismatch, so the socket is returned only
        // when the name matches.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

}
