/*
 * Builds one SSLSocketFactory from a TLS SSLContext that has no key managers, a single
 * ValidityTrustManager and a new SecureRandom. Every SSLSocketFactory method then forwards to that
 * factory unchanged.
 */
package app.file.upload;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * TLS sockets whose server certificates go through ValidityTrustManager: the leaf's dates first,
 * then the platform's own check of the chain.
 */
public class AppSslSocketFactory extends SSLSocketFactory {

    public final SSLSocketFactory factory;

    public AppSslSocketFactory() throws GeneralSecurityException {
        // getInstance and init throw GeneralSecurityException subtypes, which is why the
        // constructor declares it.
        SSLContext context = SSLContext.getInstance("TLS");
        // The trust manager receives this factory while it is still being constructed, before the
        // factory field is assigned.
        context.init(null, new TrustManager[] {new ValidityTrustManager(this)}, new java.security.SecureRandom());
        factory = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // The suite lists come from the delegate, so they match the sockets it creates.
        return factory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return factory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket, such as a proxy tunnel. autoClose decides
        // whether closing the TLS socket also closes s.
        return factory.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return factory.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return factory.createSocket(address, port, localAddress, localPort);
    }
}
