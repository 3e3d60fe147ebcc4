// Stand-in for the QuickBlox SDK's com.quickblox.videochat.webrtc.QBRTCException: a plain stand-in.
// The type of the error the connection callbacks report; with no media connected, the stand-in has
// no connection that can fail, so it reports none.
package com.quickblox.videochat.webrtc;

public class QBRTCException extends Exception {
}
