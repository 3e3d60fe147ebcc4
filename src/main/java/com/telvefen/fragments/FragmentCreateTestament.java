/*
 * Lets the user start a new testament or continue the unsigned one last written, then opens
 * ActivityWaTestamentInput. Both paths set the four SingletonTestament ids and the server id in
 * WaPreferences before starting that screen, which reads them from there. Attachments come back as
 * request 119: the activity starts the picker, so HomeActivity and FragmentWaTestament must
 * forward that result here. The chosen WaGoBean stays in SingletonTestament.attachment and is
 * cleared by neither button.
 */
package com.telvefen.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvefen.ActivityTestamentSelectMsgType;
import com.telvefen.ActivityWaTestamentInput;
import com.telvefen.R;
import com.telvefen.beans.TestamentInputBean;
import com.telvefen.beans.WaGoBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.singleton.SingletonTestament;

/**
 * The first page of FragmentWaTestament: starts a new testament (SingletonTestament and the
 * stored server id back to 0) or continues the last one written (WaPreferences.getTestamentId())
 * while it is not signed yet. "Attach a file" opens ActivityTestamentSelectMsgType, whose uploaded
 * links (request 119, handed on by HomeActivity and FragmentWaTestament) go with the testament
 * sent next (SingletonTestament.attachment).
 */
public class FragmentCreateTestament extends Fragment implements View.OnClickListener {

    private WaPreferences preferences;
    private View btnContinue;
    private TextView tvAttachment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the whole fragment: onResume, onClick and lastTestament all read the stored
        // testament ids through it.
        preferences = WaPreferences.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_testament, container, false);
        view.findViewById(R.id.btn_testa_create_new).setOnClickListener(this);
        btnContinue = view.findViewById(R.id.btn_testa_continue);
        btnContinue.setOnClickListener(this);
        view.findViewById(R.id.btn_testa_attach).setOnClickListener(this);
        tvAttachment = (TextView) view.findViewById(R.id.tv_testa_attachment);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from the input screen shows or hides Continue
        // once the testament is saved or signed.
        btnContinue.setVisibility(lastTestament() != null ? View.VISIBLE : View.GONE);
        tvAttachment.setVisibility(SingletonTestament.getInstance().attachment != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes reach the fragment too, since results are handed on from the
        // activity; a cancelled pick keeps any earlier attachment.
        if (requestCode != 119 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // A new pick replaces the earlier attachment rather than adding to it.
        SingletonTestament.getInstance().attachment = (WaGoBean) data.getSerializableExtra("waObject");
        tvAttachment.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_testa_attach) {
            // Started from the activity: HomeActivity hands request 119 on to this page.
            getActivity().startActivityForResult(new Intent(getActivity(), ActivityTestamentSelectMsgType.class), 119);
            return;
        }
        Intent intent = new Intent(getActivity(), ActivityWaTestamentInput.class);
        SingletonTestament testament = SingletonTestament.getInstance();
        if (v.getId() == R.id.btn_testa_continue) {
            // The same local id goes into all four ids, so the input, options, requests and
            // special requests screens all load the one saved testament.
            int id = lastTestament().getTestamentId();
            testament.testamentinputid = id;
            testament.testamentoptionid = id;
            testament.testamentrequestid = id;
            testament.testamentspecialrequestid = id;
            // Restores the server id saved with that row, so the input screen works on the same
            // server record.
            preferences.setTestamentServerId(lastTestament().getServertestamentID());
            // The "edit" extra set to 1 is the only difference from New in the intent; the new
            // path leaves it unset.
            intent.putExtra("edit", 1);
        } else {
            // The zeros mark every part as not yet saved, so the input screen starts empty.
            testament.testamentinputid = 0;
            testament.testamentoptionid = 0;
            testament.testamentrequestid = 0;
            testament.testamentspecialrequestid = 0;
            preferences.setTestamentServerId(0);
        }
        // No extras carry the ids; the next screen reads them from SingletonTestament and
        // WaPreferences.
        startActivity(intent);
    }

    /** The testament last written on this phone while it has no signed PDF, or null. */
    private TestamentInputBean lastTestament() {
        String id = preferences.getTestamentId();
        // An empty stored id means no testament has been written on this phone.
        if (id.isEmpty()) {
            return null;
        }
        TestamentInputBean bean = DatabaseHelper.getInstance(getActivity()).FetchTestamentDetail(Integer.valueOf(id));
        // A row that already has a server PDF URL counts as finished, so Continue is hidden for
        // it.
        return bean != null && bean.getServerPdfUrl() == null ? bean : null;
    }
}
