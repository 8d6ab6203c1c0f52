package unnamed;

/**
 * Status of the connection to the server.
 **/
public enum ConnectionState {

    // The connection is disconnected.
    Disconnected,

    // We're asking for an authentication token.
    GettingToken,

    // We've asked to connect, but we're not connected yet. Not authenticated.
    Connecting,

    // We're authenticating this connection.
    Authenticating,

    // We're fully connected and authenticated.
    Connected,

}
