// Stand-in for WebRTC's org.webrtc.SessionDescription: a plain stand-in (no media is negotiated by the
// QuickBlox video chat stand-in). The app names the type only, in its signalling callback interface.
package org.webrtc;

/**
 * Empty here, unlike WebRTC's SessionDescription, which carries a type (offer, provisional answer
 * or answer) and the SDP description text.
 */
public class SessionDescription {
}
