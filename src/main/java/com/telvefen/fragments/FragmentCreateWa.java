/*
 * Home-screen fragment that offers three ways to create a wa. Only the "go" option works fully: it
 * asks for a title in a dialog and opens ActivityCreateWaDateTime with the title in the "wa_title"
 * extra. The event and after options show an under-development toast. onCreateView casts the host
 * to HomeActivity to update the header colour, so this fragment must be hosted by a HomeActivity.
 */
package com.telvefen.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.telvefen.ActivityCreateWaDateTime;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.chatting.ui.base.BaseFragment;
import com.telvefen.customviews.CustomEditText;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

public class FragmentCreateWa extends BaseFragment implements View.OnClickListener
{
    private Context mContext;
    private Helper helper;
    private NetworkStatus networkStatus;
    private WaPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_create_wa, null);

        ((HomeActivity)getActivity()).updateHeaderColor();

        mContext = getActivity();
        helper = Helper.getInstance(mContext);
        networkStatus = NetworkStatus.getInstance(mContext);
        preferences = WaPreferences.getInstance(mContext);

        // This fragment listens on three ids only; the settingSosLay case in onClick runs only if
        // that view is also given this listener.
        view.findViewById(R.id.tv_wa_go).setOnClickListener(this);
        view.findViewById(R.id.tv_wa_event).setOnClickListener(this);
        view.findViewById(R.id.tv_wa_after).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_wa_go:
                openTitleDialog();
                break;
            case R.id.tv_wa_event:
                helper.showToast(getString(R.string.Toast_under_development));
                break;
            case R.id.tv_wa_after:
                helper.showToast(getString(R.string.Toast_under_development));
                break;
            case R.id.settingSosLay:

                // The toast appears only while the menu is closed, so a tap made with the menu
                // open does nothing.
                if (!preferences.isMenuOpen())
                    helper.showToast(getString(R.string.Toast_under_development));

                break;
        }
    }

    // Asks for the wa title and opens the date/time screen with it
    private void openTitleDialog()
    {
        // The dialog reuses the group-name edit layout, and because it cannot be cancelled only
        // the Yes and No buttons close it.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_groupname);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        dialog.show();

        final CustomEditText etWaTitle = (CustomEditText) dialog.findViewById(R.id.dialogEditGroupNameEt);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title_dialog);
        tvTitle.setTextColor(preferences.getColorCode());
        // When the title field loses focus, the soft keyboard is forced to stay visible for the
        // dialog window.
        etWaTitle.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }

            }
        });

        Button btnYes = (Button) dialog.findViewById(R.id.dialogYesBtn);
        Button btnNo = (Button) dialog.findViewById(R.id.dialogNoBtn);

        WaPreferences pref = WaPreferences.getInstance(getActivity());

        // The Yes button takes the theme and text colours from preferences and is relabelled as
        // next.
        btnYes.setBackgroundColor(pref.getColorCode());
        btnYes.setText(getActivity().getResources().getString(R.string.next_text));
        btnYes.setTextColor(pref.getTextColorCode());
        btnYes.setTypeface(null, Typeface.BOLD);
        btnNo.setTypeface(null, Typeface.BOLD);

        btnYes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The title is trimmed; for example, "   " becomes "" with length 0, so a toast is
                // shown and the dialog stays open.
                String editedName = etWaTitle.getText().toString().trim();

                helper.hideKeyBoard(getActivity(), v);

                if (editedName.trim().length() == 0)
                {
                    helper.showToast(getString(R.string.Toast_enter_wa_title));
                }
                else
                {
                    Intent intent = new Intent(getActivity(), ActivityCreateWaDateTime.class);
                    // The trimmed title is passed on, and the dialog is dismissed only after the
                    // date/time screen has been started.
                    intent.putExtra("wa_title", editedName.trim());
                    getActivity().startActivity(intent);
                    dialog.dismiss();
                }
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // No hides the keyboard and closes the dialog without starting anything.
                helper.hideKeyBoard(getActivity(), v);
                dialog.dismiss();
            }
        });
    }
}
