/*
 * Runs one call's screen for HomeActivity. onCreate copies the arguments into fields, and
 * onCreateView builds the opponent rows with mute and speaker disabled. onActivityCreated starts
 * or accepts the call only on first creation, so a restored fragment does neither again. The
 * ring-back player outBeep is shared by startOutBeep and stopOutBeep; hangUp, onDestroy and
 * HomeActivity can all stop it safely in any order. A video call registers the track listener in
 * startConversation and removes it in onDestroy.
 */
package com.telvefen.chatting.ui.mediacall;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientVideoTracksCallbacks;
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.Friend;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The call screen, shown by HomeActivity in its content frame while a call is placed or talked.
 * Arguments: "opponents" (the other users' ids), "conference_type" (a QBConferenceType value),
 * HomeActivity.START_CONVERSATION_REASON (ordinal of StartConversetionReason),
 * HomeActivity.CALLER_NAME, and "UserInfo:" + key for each entry of the call's user info.
 * Opened for an outgoing call it starts HomeActivity's current session and plays the ring-back
 * tone until HomeActivity stops it (stopOutBeep); opened for an incoming call it accepts the call.
 * Each opponent has a row whose view id is the opponent's user id: HomeActivity writes the
 * connection state into its connectionStatus text and connectionStatusPB progress bar. Mute and
 * speaker are enabled by HomeActivity once connected (actionButtonsEnabled); hang-up ends the call.
 * A video call shows its local and remote video areas when the session reports their tracks.
 */
public class ConversationFragment extends Fragment implements View.OnClickListener, QBRTCClientVideoTracksCallbacks {

    private static final String USER_INFO_PREFIX = "UserInfo:";

    /**
     * The ids of the other users; each gets one row in the opponents list.
     */
    private ArrayList<Integer> opponents;
    private boolean videoCall;
    /**
     * True only for a call this user placed; every other reason counts as incoming.
     */
    private boolean outgoing;
    private String callerName;
    /**
     * Sent along with the start, accept and hang-up of the call.
     */
    private HashMap<String, String> userInfo;

    private ToggleButton muteTB;
    private ToggleButton speakerTB;
    private Button hangUpBtn;
    private View localVideoView;
    private View remoteVideoView;

    private AudioManager audioManager;
    /**
     * Null whenever no ring-back tone is playing.
     */
    private MediaPlayer outBeep;
    /**
     * Set only for a video call, so onDestroy removes the listener only when it was added.
     */
    private QBRTCClient videoTracksClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        opponents = args.getIntegerArrayList("opponents");
        // Only the video value makes a video call; any other value counts as audio.
        videoCall = args.getInt("conference_type") == QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO.getValue();
        outgoing = args.getInt(HomeActivity.START_CONVERSATION_REASON)
                == HomeActivity.StartConversetionReason.OUTCOME_CALL_MADE.ordinal();
        callerName = args.getString(HomeActivity.CALLER_NAME);
        // "UserInfo:type" = "x" becomes the user info entry "type" = "x".
        userInfo = new HashMap<String, String>();
        for (String key : args.keySet()) {
            if (key.startsWith(USER_INFO_PREFIX)) {
                userInfo.put(key.substring(USER_INFO_PREFIX.length()), args.getString(key));
            }
        }
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);

        ((TextView) view.findViewById(R.id.callTitle)).setText(videoCall ? R.string.call_type_video : R.string.call_type_audio);
        TextView callerNameTV = (TextView) view.findViewById(R.id.callerName);
        // The caller's name is shown only for an incoming call.
        if (outgoing) {
            callerNameTV.setVisibility(View.GONE);
        } else {
            callerNameTV.setText(callerName);
        }

        LinearLayout opponentsList = (LinearLayout) view.findViewById(R.id.opponentsList);
        for (Integer opponentId : opponents) {
            View row = inflater.inflate(R.layout.list_item_opponent_call, opponentsList, false);
            row.setId(opponentId);
            // Names come from the cached friends; an id with no cached friend gets the
            // unknown-user label.
            Friend friend = DatabaseManager.getFriendById(getActivity(), opponentId);
            ((TextView) row.findViewById(R.id.opponentName)).setText(friend != null ? friend.getFullname()
                    : getString(R.string.call_unknown_user));
            ((TextView) row.findViewById(R.id.connectionStatus)).setText(outgoing ? R.string.call_status_calling
                    : R.string.call_status_connecting);
            opponentsList.addView(row);
        }

        localVideoView = view.findViewById(R.id.localVideoView);
        remoteVideoView = view.findViewById(R.id.remoteVideoView);
        muteTB = (ToggleButton) view.findViewById(R.id.muteTB);
        speakerTB = (ToggleButton) view.findViewById(R.id.speakerTB);
        hangUpBtn = (Button) view.findViewById(R.id.hangUpBtn);
        muteTB.setOnClickListener(this);
        speakerTB.setOnClickListener(this);
        hangUpBtn.setOnClickListener(this);
        // Mute and speaker wait for the connection; hang-up works from the start (it cancels a call
        // that still rings).
        actionButtonsEnabled(false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A saved state means the fragment is being restored, so the call is neither started nor
        // accepted a second time.
        if (savedInstanceState == null) {
            startConversation();
        }
    }

    private void startConversation() {
        QBRTCSession session = ((HomeActivity) getActivity()).getCurrentSession();
        if (videoCall) {
            // The listener is registered before the call starts or is accepted, so track callbacks
            // for this call reach the fragment.
            videoTracksClient = QBRTCClient.getInstance();
            videoTracksClient.addVideoTrackCallbacksListener(this);
        }
        if (outgoing) {
            // The ring-back tone starts right after the call is placed and plays until
            // HomeActivity or hangUp stops it.
            session.startCall(userInfo);
            startOutBeep();
        } else {
            session.acceptCall(userInfo);
        }
    }

    /** Enables or disables the in-call controls (mute and speaker). */
    public void actionButtonsEnabled(boolean enabled) {
        // Only mute and speaker change here; hang-up keeps its own state.
        muteTB.setEnabled(enabled);
        speakerTB.setEnabled(enabled);
    }

    private void startOutBeep() {
        // MediaPlayer.create gives null when the sound cannot be played; the call then rings silently.
        outBeep = MediaPlayer.create(getActivity(), R.raw.sound);
        if (outBeep != null) {
            outBeep.setLooping(true);
            outBeep.start();
        }
    }

    /** Stops the ring-back tone of an outgoing call. */
    public void stopOutBeep() {
        if (outBeep != null) {
            // The player is released and cleared, so a second call to this method does nothing.
            outBeep.stop();
            outBeep.release();
            outBeep = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.muteTB:
                // The toggle's checked state is applied directly: checked mutes the microphone.
                audioManager.setMicrophoneMute(muteTB.isChecked());
                break;
            case R.id.speakerTB:
                audioManager.setSpeakerphoneOn(speakerTB.isChecked());
                break;
            case R.id.hangUpBtn:
                hangUp();
                break;
        }
    }

    private void hangUp() {
        stopOutBeep();
        // Hang-up is disabled right away, so a second tap cannot hang up twice.
        hangUpBtn.setEnabled(false);
        actionButtonsEnabled(false);
        // HomeActivity forgets the session when it closes and shows the chats 1.5 s later: a tap in
        // between has nothing left to hang up.
        QBRTCSession session = ((HomeActivity) getActivity()).getCurrentSession();
        if (session != null) {
            session.hangUp(userInfo);
        }
    }

    @Override
    public void onLocalVideoTrackReceive(QBRTCSession session, QBRTCVideoTrack videoTrack) {
        // Only makes the local area visible; the track itself is not used here.
        localVideoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRemoteVideoTrackReceive(QBRTCSession session, QBRTCVideoTrack videoTrack, Integer userId) {
        // Makes the remote area visible for any opponent's track; the user id is not checked.
        remoteVideoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        stopOutBeep();
        // Set only for video calls, so audio calls skip this.
        if (videoTracksClient != null) {
            videoTracksClient.removeVideoTrackCallbacksListener(this);
        }
        // The microphone and the speaker do not stay as the call left them.
        if (muteTB.isChecked()) {
            // Only what the toggles changed is undone; for example, a checked mute unmutes the
            // microphone here.
            audioManager.setMicrophoneMute(false);
        }
        if (speakerTB.isChecked()) {
            audioManager.setSpeakerphoneOn(false);
        }
        super.onDestroy();
    }
}
