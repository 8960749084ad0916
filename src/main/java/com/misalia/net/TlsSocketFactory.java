/*
 * SSLSocketFactory that creates sockets through a delegate factory and wraps each SSLSocket it
 * returns in a WrappedSslSocket, passing the wrapSockets flag along. The socket-layering overload
 * instead builds its own SSL socket from the platform certificate socket factory. It enables all
 * supported protocols, sets SNI and checks the host name before returning. Cipher suite queries
 * are answered by the delegate.
 */
package com.misalia.net;

import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

import tls.WrappedSslSocket;

public class TlsSocketFactory extends SSLSocketFactory {
  private final SSLSocketFactory delegate;
  private final boolean wrapSockets;
  private static final HostnameVerifier hostnameVerifier = new StrictHostnameVerifier();

  @Override
  public Socket createSocket(String host, int port) throws IOException {
    return wrapSocket(delegate.createSocket(host, port));
  }

  @Override
  public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
    return wrapSocket(delegate.createSocket(host, port, localHost, localPort));
  }

  @Override
  public Socket createSocket(InetAddress host, int port) throws IOException {
    return wrapSocket(delegate.createSocket(host, port));
  }

  @Override
  public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
    return wrapSocket(delegate.createSocket(address, port, localAddress, localPort));
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
    // With autoClose the given socket is closed first; either way the returned SSL socket opens
    // its own connection to the resolved host and port rather than layering over the given socket.
    if (autoClose) {
      socket.close();
    }

    SSLCertificateSocketFactory sslFactory = createSslFactory();
    SSLSocket sslSocket = (SSLSocket) sslFactory.createSocket(InetAddress.getByName(host), port);
    // Enable all TLS protocols already supported by the SSL socket
    sslSocket.setEnabledProtocols(sslSocket.getSupportedProtocols());
    // Set the SNI host name on the socket
    sslFactory.setHostname(sslSocket, host);

    // Verify the host name against the peer's certificate
    SSLSession sslSession = sslSocket.getSession();
    // getSession runs the handshake if it has not happened yet, so the peer certificate is present
    // for strict matching; a mismatch throws instead of returning the socket.
    if (!hostnameVerifier.verify(host, sslSession))
      throw new SSLPeerUnverifiedException("Cannot verify hostname: " + host);

    return wrapSocket(sslSocket);
  }

  public TlsSocketFactory(SSLSocketFactory delegate, boolean wrapSockets) {
    this.delegate = delegate;
    this.wrapSockets = wrapSockets;
  }

  /**
   * Plain sockets pass through unchanged, so only SSL connections get the wrapper.
   */
  private Socket wrapSocket(Socket source) {
    if (source instanceof SSLSocket) {
      return new WrappedSslSocket((SSLSocket) source, wrapSockets);
    }
    else {
      return source;
    }
  }

  /**
   * A handshake timeout of 0 means no timeout; because the method is protected, a subclass can
   * supply a different factory.
   */
  protected SSLCertificateSocketFactory createSslFactory() {
    return (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
  }

  @Override
  public String[] getDefaultCipherSuites() {
    return delegate.getDefaultCipherSuites();
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return delegate.getSupportedCipherSuites();
  }
}
