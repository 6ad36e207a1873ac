/*
 * Wraps the default TLS socket factory so that every socket it creates has only TLSv1.1 and
 * TLSv1.2 enabled. Each createSocket overload delegates to the wrapped factory and passes the
 * result through enableTlsProtocols. Cipher-suite queries go straight to the delegate.
 */
package app.helpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class Tls12SocketFactory extends SSLSocketFactory {
  private SSLSocketFactory delegate;

  public Tls12SocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
    SSLContext context = SSLContext.getInstance("TLS");
    // Null key managers, trust managers and random source make the context use the platform
    // defaults.
    context.init(null, null, null);
    this.delegate = context.getSocketFactory();
  }

  private Socket enableTlsProtocols(Socket socket) {
    // Sockets that are not SSL sockets are returned unchanged. The explicit list replaces the
    // protocols that were enabled, and setEnabledProtocols throws if the platform supports neither
    // of them.
    if (socket != null && socket instanceof SSLSocket) {
      ((SSLSocket)socket).setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
    }

    return socket;
  }

  @Override
  public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
    // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
    // socket also closes s.
    Socket socket = this.delegate.createSocket(s, host, port, autoClose);
    return this.enableTlsProtocols(socket);
  }

  @Override
  public String[] getDefaultCipherSuites() {
    return this.delegate.getDefaultCipherSuites();
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return this.delegate.getSupportedCipherSuites();
  }

  @Override
  public Socket createSocket(String host, int port) throws IOException {
    Socket socket = this.delegate.createSocket(host, port);
    return this.enableTlsProtocols(socket);
  }

  @Override
  public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
    return this.enableTlsProtocols(this.delegate.createSocket(host, port, localHost, localPort));
  }

  @Override
  public Socket createSocket(InetAddress host, int port) throws IOException {
    Socket socket = this.delegate.createSocket(host, port);
    return this.enableTlsProtocols(socket);
  }

  @Override
  public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
    Socket socket = this.delegate.createSocket(address, port, localAddress, localPort);
    return this.enableTlsProtocols(socket);
  }
}
