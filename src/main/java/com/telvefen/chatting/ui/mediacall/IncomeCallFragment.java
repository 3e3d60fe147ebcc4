/*
 * Runs the ringing phase of an incoming call: onCreate reads the call from the arguments and
 * starts the looping ring, onCreateView fills in the caller and the kind of call, and the two
 * buttons end the ringing. Every action first checks through ringingSession that HomeActivity
 * still holds this call as its current session, so a call that has ended elsewhere is left alone.
 * The answered flag and the nulled ringtone are state shared by the click path and onDestroy.
 * Together they make the ring stop, and the call be answered or rejected, at most once.
 */
package com.telvefen.chatting.ui.mediacall;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCSessionDescription;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.Friend;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The incoming call screen, shown by HomeActivity in its content frame while a call rings.
 * Arguments: "sessionDescription" (the ringing call's QBRTCSessionDescription), "opponents" (every
 * callee's id, this user's included; absent when empty) and "conference_type" (a QBConferenceType
 * value). It shows who calls and how, and plays the ring sound until answered. Accept hands over to
 * HomeActivity's conversation screen; reject declines the call. Leaving the screen without an
 * answer declines it as well. Both act only while the ringing call is still HomeActivity's current
 * session.
 */
public class IncomeCallFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept for two ids: its session id is matched in ringingSession, and its caller id is looked
     * up for the caller's name.
     */
    private QBRTCSessionDescription sessionDescription;
    private ArrayList<Integer> opponents;
    private boolean videoCall;
    /**
     * Set as soon as either button is taken, so onDestroy leaves the call alone instead of
     * rejecting it.
     */
    private boolean answered;

    private Button takeBtn;
    private Button rejectBtn;
    /**
     * Owned here and null once released, so stopRingtone can be called any number of times.
     */
    private MediaPlayer ringtone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen must be created with arguments; without them getArguments gives null and this
        // line throws.
        Bundle args = getArguments();
        sessionDescription = (QBRTCSessionDescription) args.getSerializable("sessionDescription");
        opponents = args.getIntegerArrayList("opponents");
        // Any conference_type other than the video value shows the call as audio, including an
        // absent key, which getInt reads as 0.
        videoCall = args.getInt("conference_type") == QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO.getValue();

        // MediaPlayer.create gives null when the sound cannot be played; the call then rings silently.
        ringtone = MediaPlayer.create(getActivity(), R.raw.sound);
        if (ringtone != null) {
            // Looping keeps it ringing until stopRingtone, however short the sound is.
            ringtone.setLooping(true);
            ringtone.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income_call, container, false);

        ((TextView) view.findViewById(R.id.callTypeTV)).setText(videoCall ? R.string.incoming_call_video
                : R.string.incoming_call_audio);
        // A caller missing from the local friend cache gives null and is shown with the
        // unknown-user text.
        Friend caller = DatabaseManager.getFriendById(getActivity(), sessionDescription.getCallerID());
        ((TextView) view.findViewById(R.id.callerNameTV)).setText(caller != null ? caller.getFullname()
                : getString(R.string.call_unknown_user));
        // In a group call the other callees are counted: opponents [5, 7, 9] for this user 5 give 2.
        if (opponents != null && opponents.size() > 1) {
            TextView otherOpponentsTV = (TextView) view.findViewById(R.id.otherOpponentsTV);
            otherOpponentsTV.setText(getString(R.string.call_also_invited, opponents.size() - 1));
            otherOpponentsTV.setVisibility(View.VISIBLE);
        }

        takeBtn = (Button) view.findViewById(R.id.takeBtn);
        rejectBtn = (Button) view.findViewById(R.id.rejectBtn);
        takeBtn.setOnClickListener(this);
        rejectBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // A tap after the call has left HomeActivity does nothing, not even stopping the ring.
        QBRTCSession session = ringingSession();
        if (session == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.takeBtn:
                // Marked before the hand-over so the ring stops and both buttons go dead, and a
                // second tap cannot accept the call twice.
                answered();
                ((HomeActivity) getActivity()).addConversationFragmentReceiveCall();
                break;
            case R.id.rejectBtn:
                answered();
                session.rejectCall(new HashMap<String, String>());
                break;
        }
    }

    /** HomeActivity's current session when it is this screen's call; null once that call has ended. */
    private QBRTCSession ringingSession() {
        QBRTCSession session = ((HomeActivity) getActivity()).getCurrentSession();
        // Matched by session id, so a different call that has become current is never touched by
        // this screen.
        if (session != null && session.getSessionID().equals(sessionDescription.getSessionId())) {
            return session;
        }
        return null;
    }

    private void answered() {
        answered = true;
        stopRingtone();
        takeBtn.setEnabled(false);
        rejectBtn.setEnabled(false);
    }

    private void stopRingtone() {
        if (ringtone != null) {
            // Stop, then release, then null: the later call from onDestroy after a button was
            // taken does nothing.
            ringtone.stop();
            ringtone.release();
            ringtone = null;
        }
    }

    @Override
    public void onDestroy() {
        stopRingtone();
        // A configuration change such as rotation destroys this screen only to recreate it, and
        // the new screen rings again from its own onCreate; rejecting here would end a call that
        // is still on screen.
        if (!answered && !getActivity().isChangingConfigurations()) {
            QBRTCSession session = ringingSession();
            if (session != null) {
                session.rejectCall(new HashMap<String, String>());
            }
        }
        super.onDestroy();
    }
}
