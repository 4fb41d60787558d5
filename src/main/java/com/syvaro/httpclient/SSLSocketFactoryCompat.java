/*
 * Wraps the platform's default TLS socket factory and, on each socket it creates, adds TLS 1.2 and
 * 1.3 to the enabled protocols when the socket supports them. Each createSocket overload delegates
 * to the wrapped factory and passes the result through enableTls, while the cipher suite queries
 * pass straight through.
 */
package com.syvaro.httpclient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The socket factory HttpClient sets on each HTTPS connection: the platform's TLS, with TLS 1.2 (and
 * 1.3 where the platform has it) switched on for every socket, which older Android versions leave off
 * by default.
 */
public class SSLSocketFactoryCompat extends SSLSocketFactory {
    /**
     * Names must match exactly the strings SSLSocket reports, such as "TLSv1.2".
     */
    private static final List<String> WANTED = Arrays.asList("TLSv1.2", "TLSv1.3");

    private final SSLSocketFactory delegate;

    public SSLSocketFactoryCompat() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers, trust managers and random source select the platform defaults, so
        // certificate checks stay as usual.
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    /**
     * Sockets that are not SSLSockets are returned untouched. Protocols already enabled stay on,
     * and a wanted one is added only if the socket lists it as supported, since
     * setEnabledProtocols rejects unsupported names. Example: enabled [TLSv1], supported [TLSv1,
     * TLSv1.1, TLSv1.2] gives [TLSv1, TLSv1.2].
     */
    private Socket enableTls(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            List<String> protocols = new ArrayList<>(Arrays.asList(ssl.getEnabledProtocols()));
            for (String p : ssl.getSupportedProtocols()) {
                if (WANTED.contains(p) && !protocols.contains(p)) {
                    protocols.add(p);
                }
            }
            ssl.setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return socket;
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
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing socket, such as one through a proxy; autoClose decides
        // whether closing the TLS socket also closes s.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }
}
