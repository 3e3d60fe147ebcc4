// Stand-in for the QuickBlox SDK's com.quickblox.videochat.webrtc.view.QBRTCVideoTrack: a plain
// stand-in for a local or remote video track. No frames flow through it.
package com.quickblox.videochat.webrtc.view;

public class QBRTCVideoTrack {
}
