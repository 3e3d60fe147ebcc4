// Stand-in for WebRTC's org.webrtc.PeerConnection: a plain stand-in (the native WebRTC library is
// served by no registry and would draw video and use the microphone). Only IceServer is used: the
// app hands its TURN servers to QBRTCConfig, and the stand-in calls connect no media through them.
package org.webrtc;

/**
 * Has no members here besides IceServer, unlike WebRTC's PeerConnection, which wraps a native peer
 * connection and its methods.
 */
public class PeerConnection {

    public static class IceServer {

        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }
}
