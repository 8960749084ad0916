package app.ssl;

import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Implementations configure SSLSocket instances per host; supportsSocket should be checked before
 * configureSocket.
 */
public interface SslProvider
{
  /**
   * Configures the socket for a connection to the given host.
   *
   * @param socket    The socket to configure
   * @param hostName  The host name for the connection
   * @param protocols The protocols to use
   */
  void configureSocket( SSLSocket socket, String hostName, List protocols );

  /**
   * Returns the protocol chosen for the specified socket.
   */
  String chooseProtocol( SSLSocket socket );

  /**
   * Informs whether the provider supports a given socket.
   *
   * @param socket The socket that is being configured
   * @return true if the provider supports that socket, false otherwise
   */
  boolean supportsSocket( SSLSocket socket );

  /**
   * Informs whether the provider is available.
   *
   * @return true if the provider is available, false otherwise
   */
  boolean isAvailable();
}
