/*
 * Shows a non-cancelable yes/no AlertDialog and routes the answer to whichever activity or
 * fragment opened it, choosing the target by the runtime types of the stored context and fragment.
 * newInstance keeps the context and fragment in static fields and puts the title, message, button
 * texts and the fragment's id and tag in the arguments bundle. On each button press refreshTargets
 * first rebinds those statics to the current activity and fragment, and the press triggers nothing
 * if the fragment is no longer added. onStart makes links in the message respond to taps.
 */
package com.telvefen.alert_dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.telvefen.ActivityChatSettings;
import com.telvefen.ActivitySelectMsgType;
import com.telvefen.ActivityWaMessageDetail;
import com.telvefen.ActivityWaMessageFullScreen;
import com.telvefen.AddTrusteesActivity;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.WelcomeActivity;
import com.telvefen.chatting.ui.chats.ChatContactDetailActivity;
import com.telvefen.fragments.FragmentWaAfter;
import com.telvefen.fragments.FragmentWaEvent;
import com.telvefen.fragments.SettingFragment;
import com.telvefen.fragments.SignInFrgament;
import com.telvefen.fragments.SignUpFragment;
import com.telvefen.helpers.Helper;

public class MyCustomAlertDialogFragment extends DialogFragment {

	/**
	 * Set only when the host is HomeActivity and the fragment is FragmentWaEvent or
	 * FragmentWaAfter; the yes branch uses it for that same pair.
	 */
	private static OnActivateDeactivateMyWa activateDeactivateMyWa;

	private static Context mcontext = null;

	private static Fragment mFragment;

	public static MyCustomAlertDialogFragment newInstance(Context context,
			int title, int message, Fragment fragment) {
		MyCustomAlertDialogFragment frag = new MyCustomAlertDialogFragment();
		mcontext = context;
		mFragment = fragment;

		// The cast is guarded by these instanceof checks, so other fragments never need to
		// implement the interface.
		if (mcontext instanceof HomeActivity && mFragment != null
				&& (mFragment instanceof FragmentWaEvent || mFragment instanceof FragmentWaAfter))
			activateDeactivateMyWa = (OnActivateDeactivateMyWa) mFragment;
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("message", message);
		// Id and tag let refreshTargets find the matching fragment after the activity is rebuilt;
		// 0 and null mean there is nothing to look up.
		args.putInt("fragmentId", fragment != null ? fragment.getId() : 0);
		args.putString("fragmentTag", fragment != null ? fragment.getTag() : null);

		// Only AddTrusteesActivity gets the add_later and add_now texts; every other host gets yes
		// and no.
		if (mcontext != null && mcontext instanceof AddTrusteesActivity) {
			args.putInt("yes", R.string.add_later);

			args.putInt("no", R.string.add_now);
		} else {
			args.putInt("yes", R.string.yes_text);

			args.putInt("no", R.string.no_text);
		}
		frag.setArguments(args);

		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int title = getArguments().getInt("title");
		int message = getArguments().getInt("message");
		int yes_text = getArguments().getInt("yes");
		int no_text = getArguments().getInt("no");

		return new AlertDialog.Builder(getActivity() ,AlertDialog.THEME_HOLO_LIGHT)

				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(yes_text,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								dialog.dismiss();
								// Dismissal comes first, so a press while the fragment is detached
								// still closes the dialog but reaches no target.
								if (!refreshTargets())
									return;

								// Branches are tried in order and the first match wins; e.g.
								// HomeActivity with SettingFragment reaches the third branch and
								// passes "logout_with_all_devices" only when the message id is
								// that string, otherwise "logout". Hosts matching no branch fall
								// through to Helper with true.
								if (mcontext instanceof WelcomeActivity
										&& mFragment != null
										&& mFragment instanceof SignInFrgament)
									((WelcomeActivity) mcontext)
											.callSigInFragmentForCustomDialog(true);

								else if (mcontext instanceof HomeActivity
										&& mFragment != null
										&& (mFragment instanceof FragmentWaEvent || mFragment instanceof FragmentWaAfter))
									activateDeactivateMyWa
											.onActivateDeactivate();
								else if (mcontext instanceof HomeActivity
										&& mFragment != null
										&& mFragment instanceof SettingFragment) {
									if (message == R.string.logout_with_all_devices)
										((HomeActivity) mcontext)
												.calledSettingFragmentForCustomDialog(
														true,
														"logout_with_all_devices");
									else

										((HomeActivity) mcontext)
												.calledSettingFragmentForCustomDialog(
														true, "logout");
								} else if (mcontext instanceof ActivityChatSettings) {
									((ActivityChatSettings) mcontext)
											.clearRemoveChatListenerResult();
								} else if (mcontext instanceof ChatContactDetailActivity) {
									((ChatContactDetailActivity) mcontext)
											.saveContact();
								} else if (mcontext instanceof ActivityWaMessageFullScreen) {
									((ActivityWaMessageFullScreen) mcontext)
											.deleteWaMessage();
								} else if (mcontext instanceof ActivityWaMessageDetail) {
									((ActivityWaMessageDetail) mcontext)
											.deleteWaMessage();
								} else if (mcontext instanceof ActivitySelectMsgType) {

									((ActivitySelectMsgType) mcontext)
											.positiveClickFileSizeExceedsDialog();
								} else if (mcontext instanceof WelcomeActivity
										&& mFragment != null
										&& mFragment instanceof SignUpFragment) {
									((WelcomeActivity) mcontext)
											.calledFromCustomAlertDialog(true);
								} else
									Helper.getInstance(mcontext)
											.calledFromCustomAlertDialog(true,
													"", mFragment);
							}
						}
				)
				.setNegativeButton(no_text,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								if (!refreshTargets())
									return;

								// Same order as the positive side, but several hosts get no call:
								// HomeActivity with FragmentWaEvent or FragmentWaAfter hits an
								// empty statement, and the listed activities further down hit an
								// empty block. Anything else falls through to Helper with false.
								if (mcontext instanceof WelcomeActivity
										&& mFragment != null
										&& mFragment instanceof SignInFrgament)
									((WelcomeActivity) mcontext)
											.callSigInFragmentForCustomDialog(false);
								else if (mcontext instanceof HomeActivity
										&& mFragment != null
										&& (mFragment instanceof FragmentWaEvent || mFragment instanceof FragmentWaAfter))
									;
								else if (mcontext instanceof HomeActivity) {
									// Any other HomeActivity case lands here, including a null
									// fragment, and is told false only for the all-devices logout
									// message; other messages get no callback.
									if (message == R.string.logout_with_all_devices)
										((HomeActivity) mcontext)
												.calledSettingFragmentForCustomDialog(
														false,
														"logout_with_all_devices");
								} else if (mcontext instanceof ActivitySelectMsgType) {

									((ActivitySelectMsgType) mcontext).negativeClickFileSizeExceedsDialog();
								} else if (mcontext instanceof WelcomeActivity
                                    || mcontext instanceof ActivityChatSettings
										|| mcontext instanceof ChatContactDetailActivity
								|| mcontext instanceof ActivityWaMessageDetail
								|| mcontext instanceof ActivityWaMessageFullScreen) {
								} else
									Helper.getInstance(mcontext)
											.calledFromCustomAlertDialog(false,
													"", mFragment);

							}
						}
				)
				.create();
	}

	@Override
	public void onStart() {
		super.onStart(); // super.onStart() is where dialog.show() is actually
							// called on the underlying dialog, so we have
							// to do it after this point
		Dialog d = getDialog();
		TextView message = (TextView) d
				.findViewById(android.R.id.message);
		message.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/** Points the statics at the rebuilt activity and fragment; false when the fragment is gone. */
	private boolean refreshTargets() {
		Context current = getActivity();
		// With no current activity, or one of a different class, the statics stay as they are and
		// only the fragment decides; a null fragment counts as usable, e.g. getActivity() null
		// with a still-added fragment returns true.
		if (current == null || mcontext == null || current.getClass() != mcontext.getClass())
			return mFragment == null || mFragment.isAdded();
		mcontext = current;
		// A host that is not a FragmentActivity has no support FragmentManager to search, so only
		// the context is replaced.
		if (mFragment == null || !(current instanceof FragmentActivity))
			return mFragment == null || mFragment.isAdded();
		FragmentManager fm = ((FragmentActivity) current).getSupportFragmentManager();
		String tag = getArguments().getString("fragmentTag");
		int id = getArguments().getInt("fragmentId");
		// The tag takes precedence over the id; with a null tag and id 0 nothing is searched and
		// the old fragment reference is kept.
		Fragment fragment = tag != null ? fm.findFragmentByTag(tag)
				: (id != 0 ? fm.findFragmentById(id) : null);
		// A found fragment is adopted only if it has the same class, so a different fragment
		// reusing the tag or container id is ignored.
		if (fragment != null && fragment.getClass() == mFragment.getClass())
			mFragment = fragment;
		// Re-derives the callback from the possibly replaced fragment so onActivateDeactivate
		// reaches the live instance.
		if (mcontext instanceof HomeActivity
				&& (mFragment instanceof FragmentWaEvent || mFragment instanceof FragmentWaAfter))
			activateDeactivateMyWa = (OnActivateDeactivateMyWa) mFragment;
		// mFragment cannot be null here, because the null case already returned at the check
		// above.
		return mFragment.isAdded();
	}

	public interface OnActivateDeactivateMyWa {
		public void onActivateDeactivate();
	}

}
