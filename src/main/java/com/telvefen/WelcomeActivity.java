/*
 * Runs the entry screen: a walkthrough pager with sign-in and sign-up buttons that swap one
 * sign-in or sign-up fragment into an overlay container, and a Facebook path that either logs the
 * user straight in or opens a prefilled sign-up form. The int selectedView records which form is
 * up: 0 welcome, 1 sign-in, 2 sign-up from the button, 3 sign-up opened by the isNewUser extra, 4
 * sign-up from Facebook. onBackPressed and the dialog callback branch on that value. mFragment is
 * the shared handle that every swap compares with findFragmentByTag before adding or replacing.
 * onCreate also starts push registration when no token is stored, sets DEVICE_ID so it is
 * non-null, and installs a layout listener that saves the keyboard height.
 */
package com.telvefen;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welviren.ParallaxContainer;
import com.google.android.gcm.GCMRegistrar;
import com.viewpagerindicator.CirclePageIndicator;
import com.telvefen.alert_dialogs.MyCustomAlertDialogFragment;
import com.telvefen.async_tasks.CheckFbIdAsyncTask;
import com.telvefen.beans.TutorialBean;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.chatting.core.gcm.GCMHelper;
import com.telvefen.chatting.ui.base.BaseActivity;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.fragments.SignInFrgament;
import com.telvefen.fragments.SignUpFragment;
import com.telvefen.helpers.Helper;
import com.telvefen.interfaces.FaceBookCallBack;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener,
		CheckFbIdAsyncTask.OnFbIdListener, FaceBookCallBack {
	private Helper helper;
	private RelativeLayout headerLay;
	private LinearLayout overlayLayout;
	private List<TutorialBean> tutorialBeans = new ArrayList<>();
	private TutorialBean tutorialBean = new TutorialBean();
	private ImageButton btnBack;
	private Button btnSignIn, btnSignUp;
	private FrameLayout frgamentContainerLayout;
	/**
	 * Public and static, so it is reachable from other classes and keeps the last instance's
	 * container; assigned in onCreate and may be null if the layout lacks the view.
	 */
	public static ParallaxContainer parallaxContainer;
	private CirclePageIndicator circlePageIndicator;
	/**
	 * Fragment last added to welcomeContainerLayout, or null before the first swap and after a
	 * slideToBack method removes it; the null branch in each swap adds a fresh fragment.
	 */
	private Fragment mFragment = null;
	/**
	 * Screen state that back handling and the dialog callback switch on; see the values listed at
	 * the top of the file.
	 */
	private int selectedView = 0;
	private RelativeLayout rootView;
	private NetworkStatus networkStatus;
	private GCMHelper gcmHelper;
	private UserDetailBean userDetailBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome_activity);
		helper = Helper.getInstance(WelcomeActivity.this);
		parallaxContainer = (ParallaxContainer) findViewById(R.id.parallaxcontainer);
		gcmHelper = new GCMHelper(this);
		/**
		 * Registering for an GCM
		 */
		if (MyConstants.DEVICE_TOKEN.trim().length() == 0) {
			gcmHelper.registerInBackground();
		}
		// initializeVariable must run before the listener and colour calls below, because it is
		// what assigns btnSignIn, btnSignUp, btnBack and circlePageIndicator.
		networkStatus = NetworkStatus.getInstance(this);
		initializeVariable();

		btnSignIn.setOnClickListener(this);
		btnSignUp.setOnClickListener(this);

		circlePageIndicator
				.setFillColor(getResources().getColor(R.color.orange_color));
		circlePageIndicator.setStrokeColor(getResources().getColor(
				R.color.orange_color));
		btnBack.setOnClickListener(this);

		// Leaves DEVICE_ID non-null: if it is blank, Helper's value is tried, and a null or blank
		// result from Helper becomes the empty string.
		if (MyConstants.DEVICE_ID == null
				|| MyConstants.DEVICE_ID.trim().length() == 0) {
			MyConstants.DEVICE_ID = Helper.getInstance(WelcomeActivity.this)
					.getDeviceID();
			if (MyConstants.DEVICE_ID == null
					|| MyConstants.DEVICE_ID.trim().length() == 0) {
				MyConstants.DEVICE_ID = "";
			}
		}

		if (parallaxContainer != null) {
			// Turns off looping, so the walkthrough stops at its last page. setupChildren takes a
			// raw background resource and five page layouts and returns the pager it built.
			parallaxContainer.setLooping(false);
			ViewPager vp = parallaxContainer.setupChildren(getLayoutInflater(),
					R.raw.bg_dup, R.layout.view_walkthrough_wa_klik,
					R.layout.view_walkthrough_emoticons,
					R.layout.view_walkthrough_translate,
					R.layout.view_walkthrough_secretchat,
					R.layout.view_walkthrough_all_in_wa

			);
			// The indicator both drives and follows the pager, and it forwards page changes to the
			// container so the parallax background moves with the swipe.
			circlePageIndicator.setOnPageChangeListener(parallaxContainer);
			circlePageIndicator.setViewPager(vp);
		}
		btnSignIn.setTypeface(null, Typeface.BOLD);
		btnSignUp.setTypeface(null, Typeface.BOLD);

		if (getIntent() != null) {
			/***
			 * If isNewUser is true, open the sign-up form directly
			 */
			if (getIntent().getBooleanExtra("isNewUser", false)) {
				selectedView = 3;
				findViewById(R.id.welcomeLayout).setVisibility(View.GONE);
				overlayLayout.setVisibility(View.VISIBLE);
				frgamentContainerLayout.setVisibility(View.VISIBLE);
				headerLay.setVisibility(View.VISIBLE);
				TextView tvTitle = (TextView) findViewById(R.id.tv_title);
				tvTitle.setText(getString(R.string.sign_up));
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();

				// Standard swap used throughout: when a different fragment is held, it is removed
				// and detached and a new one is added; when none is held, a new one is added. If
				// the held fragment already carries the tag, the commit is an empty transaction.
				if (mFragment != null
						&& fm.findFragmentByTag("signup") != mFragment) {
					transaction.remove(mFragment);
					transaction.detach(mFragment);
					mFragment = new SignUpFragment();
					transaction.add(R.id.welcomeContainerLayout, mFragment,
							"signup");
				} else if (mFragment == null) {
					mFragment = new SignUpFragment();
					transaction.add(R.id.welcomeContainerLayout, mFragment,
							"signup");
				}
				transaction.commit();
			}
		}
	}

	/**
	 * Looks up the views that onCreate and the click and back handlers use, and sets the header
	 * background.
	 */
	private void initializeVariable() {

		btnBack = (ImageButton) findViewById(R.id.btn_back);
		circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		btnSignIn = (Button) findViewById(R.id.btn_sign_in);
		btnSignUp = (Button) findViewById(R.id.btn_sign_up_phone);

		headerLay = (RelativeLayout) findViewById(R.id.header);
		headerLay.setBackgroundColor(getResources().getColor(
				R.color.light_grey_color));
		overlayLayout = (LinearLayout) findViewById(R.id.overlay);

		frgamentContainerLayout = (FrameLayout) findViewById(R.id.welcomeContainerLayout);

		rootView = (RelativeLayout) findViewById(R.id.rl_root);
		// Runs on every layout pass of the root view, so the stored keyboard height follows the
		// latest pass that shows a keyboard.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						/* define visual bounds */
						Rect r = new Rect();

						/* get root view */
						rootView.getWindowVisibleDisplayFrame(r);

						/* get root view height */
						int screen = rootView.getRootView().getHeight();

						/* calculate keyboard height */
						int keyboardHeight = screen - (r.bottom - r.top);

						// Subtracts the platform status bar height when the resource exists. For
						// example, with a root height of 1920, a frame from 72 to 1100 and a
						// status bar of 72, the result is 1920 - 1028 - 72 = 820.
						int resourceId = getResources().getIdentifier(
								"status_bar_height", "dimen", "android");
						if (resourceId > 0) {
							keyboardHeight -= getResources()
									.getDimensionPixelSize(resourceId);
						}

						// With no keyboard open the same sum is 1920 - 1848 - 72 = 0, so the
						// threshold of 100 keeps such passes from overwriting the saved height.
						if (keyboardHeight > 100) {
							WaPreferences
									.getInstance(WelcomeActivity.this)
									.setKeyboardHeight(keyboardHeight);
						}
					}
				});
	}

	/**
	 * Hides the soft keyboard first, then leaves the current form according to selectedView. State
	 * 0 finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		helper.keyboardHide(WelcomeActivity.this);
		if (selectedView == 1) {
			selectedView = 0;
			// From sign-in, back returns to the welcome layout and clears mFragment.
			slideToBackSignIn();
		}

		else if (selectedView == 2) {

			// From the sign-up button, the discard dialog appears only when the form has data;
			// otherwise the same path the dialog's "yes" takes runs at once.
			if (mFragment != null && mFragment instanceof SignUpFragment) {
				if (((SignUpFragment) mFragment).isSomeDataFilled()) {

					showCustomAlertDialog();
				} else {
					calledFromCustomAlertDialog(true);
				}
			}
		} else if (selectedView == 3) {

			// State 3 casts mFragment directly, because onCreate put a SignUpFragment there when
			// it set this state.
			if (((SignUpFragment) mFragment).isSomeDataFilled()) {
				showCustomAlertDialog();

			} else {
				calledFromCustomAlertDialog(true);
			}

		} else if (selectedView == 4) {
			// State 4 (Facebook sign-up) skips the dialog: it removes the fragment, if one is
			// held, and restores the welcome layout with header and container hidden. mFragment
			// keeps its reference, so the next swap goes through the remove branch.
			overlayLayout.setVisibility(View.GONE);
			selectedView = 0;
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			if (mFragment != null) {
				transaction.remove(mFragment);
				transaction.detach(mFragment);
				transaction.commit();
			}
			findViewById(R.id.welcomeLayout).setVisibility(View.VISIBLE);
			headerLay.setVisibility(View.GONE);
			frgamentContainerLayout.setVisibility(View.GONE);

		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		FragmentManager fm;
		FragmentTransaction transaction;
		switch (v.getId()) {

		case R.id.btn_back:
			// The header back button behaves exactly like the system back key.
			onBackPressed();
			break;
		case R.id.btn_sign_in:

			// Sets the state before swapping, so a back press during the transaction already sees
			// sign-in. Only the container is made visible; the welcome layout stays behind it.
			selectedView = 1;
			setClickableButtonsStatus(false);
			frgamentContainerLayout.setVisibility(View.VISIBLE);
			fm = getSupportFragmentManager();
			transaction = fm.beginTransaction();

			if (mFragment != null
					&& fm.findFragmentByTag("signin") != mFragment) {
				transaction.remove(mFragment);
				transaction.detach(mFragment);
				mFragment = new SignInFrgament();
				transaction.add(R.id.welcomeContainerLayout, mFragment,
						"signin");
			} else if (mFragment == null) {
				mFragment = new SignInFrgament();
				transaction.add(R.id.welcomeContainerLayout, mFragment,
						"signin");
			}
			transaction.commit();

			break;

		case R.id.btn_sign_up_phone:

			// State 2 is the button-opened sign-up; onBackPressed and calledFromCustomAlertDialog
			// tell it apart from state 3.
			selectedView = 2;
			setClickableButtonsStatus(false);
			frgamentContainerLayout.setVisibility(View.VISIBLE);
			fm = (getSupportFragmentManager());
			transaction = fm.beginTransaction();

			if (mFragment != null && fm.findFragmentByTag("signup") != mFragment) {
				transaction.remove(mFragment);
				transaction.detach(mFragment);
				mFragment = new SignUpFragment();
				transaction.add(R.id.welcomeContainerLayout, mFragment,
						"signup");
			} else if (mFragment == null) {
				mFragment = new SignUpFragment();
				transaction.add(R.id.welcomeContainerLayout, mFragment,
						"signup");
			}
			transaction.commit();

			break;

		default:
			break;
		}
	}

	/**
	 * Result of the discard dialog. A false answer does nothing. A true answer closes sign-up in
	 * state 2, and in state 3 it switches to the sign-in form and sets state 1. Any other state is
	 * ignored.
	 */
	public void calledFromCustomAlertDialog(boolean isYes) {
		if (isYes) {
			if (selectedView == 2) {
				selectedView = 0;
				slideToBackSignUp();
			} else if (selectedView == 3) {
				selectedView = 1;

				findViewById(R.id.welcomeLayout).setVisibility(View.GONE);
				frgamentContainerLayout.setVisibility(View.VISIBLE);
				headerLay.setVisibility(View.VISIBLE);
				TextView tvTitle = (TextView) findViewById(R.id.tv_title);
				tvTitle.setText(getString(R.string.login));
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();

				if (mFragment != null
						&& fm.findFragmentByTag("signin") != mFragment) {
					transaction.remove(mFragment);
					transaction.detach(mFragment);
					mFragment = new SignInFrgament();
					transaction.add(R.id.welcomeContainerLayout, mFragment,
							"signin");
				} else if (mFragment == null) {
					mFragment = new SignInFrgament();
					transaction.add(R.id.welcomeContainerLayout, mFragment,
							"signin");
				}
				transaction.commit();
			}
		}
	}

	/**
	 * Shows the discard-changes dialog through the framework fragment manager, tagged "dialog",
	 * and hands it mFragment.
	 */
	void showCustomAlertDialog() {

		MyCustomAlertDialogFragment newFragment = MyCustomAlertDialogFragment
				.newInstance(this, R.string.alert_title,
						R.string.alert_dialog_sign_up_back_press_message,
						mFragment);
		newFragment.show(getFragmentManager(), "dialog");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (MyConstants.fbLogin) {
		}
		// Request code 1 with RESULT_OK and a non-null userDetailBean extra stores that bean and
		// opens the Facebook sign-up form; any other result is ignored.
		switch (requestCode) {

		case 1:
			if (resultCode == Activity.RESULT_OK) {
				if (data.getSerializableExtra("userDetailBean") != null) {
					userDetailBean = (UserDetailBean) data
							.getSerializableExtra("userDetailBean");
					goToSignupFromFB();

				}
			}

			break;
		}

	}

	@Override
	public void onError(String Message) {
		helper.showToast(Message);
	}

	/**
	 * Called by CheckFbIdAsyncTask after onSuccess started it. When isExistingUser is 0, the bean
	 * is saved to the database, the preferences mark the user as logged in, HomeActivity starts
	 * and this screen finishes; any other value opens the sign-up form prefilled from
	 * userDetailBean.
	 */
	@Override
	public void OnFbIdResult(boolean success, String Message,
			UserDetailBean bean, int isExistingUser) {
		setClickableButtonsStatus(true);
		if (isExistingUser == 0) {

			DatabaseHelper.getInstance(WelcomeActivity.this).insertUserDetail(
					bean);

			WaPreferences pref = WaPreferences
					.getInstance(WelcomeActivity.this);
			pref.setUserId("" + bean.getUserId());
			pref.setIsLoggedIn(true);
			// Stores the theme colour shifted down by one, so a theme colour of 3 is saved as
			// seekbar value 2.
			pref.setSeekbarValue(bean.getThemeColor() - 1);

			Intent mIntent = new Intent(WelcomeActivity.this,
					HomeActivity.class);
			startActivity(mIntent);
			finish();

		} else {
			goToSignupFromFB();
		}

	}

	/**
	 * State 4: the new SignUpFragment gets userDetailBean as its "userDetailBean" argument, so the
	 * form can start prefilled. A held fragment of another kind is replaced, with the back stack
	 * popped first; with nothing held, the fragment is added.
	 */
	private void goToSignupFromFB() {
		selectedView = 4;
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.sign_up));
		frgamentContainerLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.welcomeLayout).setVisibility(View.GONE);
		headerLay.setVisibility(View.VISIBLE);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		if (mFragment != null && fm.findFragmentByTag("signup") != mFragment) {
			mFragment = new SignUpFragment();
			fm.popBackStackImmediate();
			Bundle bundle = new Bundle();
			bundle.putSerializable("userDetailBean", userDetailBean);
			mFragment.setArguments(bundle);
			transaction.replace(R.id.welcomeContainerLayout, mFragment,
					"signup");
		} else if (mFragment == null) {
			mFragment = new SignUpFragment();

			Bundle bundle = new Bundle();
			bundle.putSerializable("userDetailBean", userDetailBean);
			mFragment.setArguments(bundle);
			transaction.add(R.id.welcomeContainerLayout, mFragment, "signup");
		}
		transaction.commit();
	}

	/**
	 * Removes the fragment only when it is the one tagged "signin", then nulls mFragment so the
	 * next swap takes the add-fresh branch. The view changes after that run whether or not
	 * anything was removed.
	 */
	private void slideToBackSignIn() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		if (mFragment != null
				&& fm.findFragmentByTag("signin") == mFragment) {
			fm.popBackStackImmediate();
			transaction.remove(mFragment);

			transaction.commit();
			mFragment = null;
		}
		frgamentContainerLayout.clearAnimation();
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.login));
		findViewById(R.id.welcomeLayout).setVisibility(View.VISIBLE);
		headerLay.setVisibility(View.GONE);
		frgamentContainerLayout.setVisibility(View.GONE);

	}

	/**
	 * Same removal rule as slideToBackSignIn, for the "signup" tag. It hides only the container,
	 * because the button-opened sign-up never hid the welcome layout.
	 */
	private void slideToBackSignUp() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		if (mFragment != null
				&& fm.findFragmentByTag("signup") == mFragment) {
			fm.popBackStackImmediate();
			transaction.remove(mFragment);

			transaction.commit();
			mFragment = null;
		}
		frgamentContainerLayout.clearAnimation();
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.sign_up));
		frgamentContainerLayout.setVisibility(View.GONE);

	}

	/**
	 * Forwards an alert-dialog answer to the sign-in form; the call is dropped when the held
	 * fragment is not a SignInFrgament.
	 */
	public void callSigInFragment(boolean b) {
		if (mFragment != null && mFragment instanceof SignInFrgament) {
			((SignInFrgament) mFragment).calledFromAlertDialog(b);
		}
	}

	/**
	 * Same forwarding as callSigInFragment, but to the sign-in form's custom-dialog handler.
	 */
	public void callSigInFragmentForCustomDialog(boolean b) {
		if (mFragment != null && mFragment instanceof SignInFrgament) {
			((SignInFrgament) mFragment).calledFromCustomAlertDialog(b);
		}
	}

	private boolean getGoogleaccount() {

		boolean isAvailabe = false;
		AccountManager manager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
		Account[] list = manager.getAccounts();
		for (Account account : list) {
			if (account.type.equalsIgnoreCase("com.google")) {
				isAvailabe = true;
				break;
			} else {
				isAvailabe = false;
			}
		}
		if (!isAvailabe) {
			/**
			 * It will redirect to the explicit-google account settings
			 */
			Intent intent = new Intent(
					android.provider.Settings.ACTION_SYNC_SETTINGS);
			startActivityForResult(intent, 1);
		}

		return isAvailabe;
	}

	private void callForGCMRegistration() {
		GCMRegistrar.checkDevice(getApplicationContext());
		GCMRegistrar.checkManifest(getApplicationContext());
		String regId = GCMRegistrar.getRegistrationId(getApplicationContext());
		if (regId.equals("")) {
			/**
			 * Set sender id
			 */
			GCMRegistrar.register(getApplicationContext(),
					"YOUR_GCM_SENDER_ID");
			MyConstants.DEVICE_TOKEN = regId;
			Log.v("device token", " .. " + MyConstants.DEVICE_TOKEN);
			while (regId == null || regId.length() == 0) {
				MyConstants.DEVICE_TOKEN = GCMRegistrar
						.getRegistrationId(WelcomeActivity.this);
				regId = MyConstants.DEVICE_TOKEN;
			}
		} else {
			MyConstants.DEVICE_TOKEN = regId;
			Log.e("device token", "" + MyConstants.DEVICE_TOKEN);
			Log.e("device id is",
					""
							+ Helper.getInstance(WelcomeActivity.this)
									.getDeviceID());
		}
	}

	private void setClickableButtonsStatus(boolean status) {
		if (status) {
			// enabled buttons
			btnSignIn.setEnabled(true);
			btnSignUp.setEnabled(true);
		} else {
			btnSignIn.setEnabled(true);
			btnSignUp.setEnabled(true);

		}

	}

	@Override
	protected void onResume() {
		// Loads contacts in the foreground when the database returns no saved list or an empty
		// one.
		super.onResume();
		/**
		 * When contact does not load from background then load a contact with
		 * foreground
		 */
		if (DatabaseHelper.getInstance(WelcomeActivity.this)
				.getSavedContactlist() == null
				|| DatabaseHelper.getInstance(WelcomeActivity.this)
						.getSavedContactlist().size() == 0) {
			helper.addContactToDatabase();
		}

		setClickableButtonsStatus(true);
	}

	private void slideToAboveSignIn() {

		Display display = getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();

		final Animation slide = new TranslateAnimation(0, 0, height
				- (getResources().getDimensionPixelSize(R.dimen.edit_text_height))
				* 3
				- getResources().getDimensionPixelSize(R.dimen.spacing_5)
				- getResources().getDimensionPixelSize(R.dimen.spacing_5), 0);
		slide.setDuration(500);
		slide.setFillAfter(false);
		slide.setFillEnabled(true);

		final TranslateAnimation animation = new TranslateAnimation(width, 0, 0, 0);
		animation.setDuration(500);

		findViewById(R.id.welcomeLayout).setVisibility(View.VISIBLE);
		overlayLayout.setVisibility(View.VISIBLE);
		headerLay.startAnimation(slide);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.login));
		headerLay.setVisibility(View.VISIBLE);

		slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation anim) {

			}

			@Override
			public void onAnimationRepeat(Animation anim) {

			}

			@Override
			public void onAnimationEnd(Animation anim) {
				headerLay.clearAnimation();
				frgamentContainerLayout.setVisibility(View.VISIBLE);
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();

				if (mFragment != null
						&& fm.findFragmentByTag("signin") != mFragment) {
					transaction.remove(mFragment);
					transaction.detach(mFragment);
					mFragment = new SignInFrgament();
					transaction.add(R.id.welcomeContainerLayout, mFragment,
							"signin");
				} else if (mFragment == null) {
					mFragment = new SignInFrgament();
					transaction.add(R.id.welcomeContainerLayout, mFragment,
							"signin");
				}
				transaction.commit();
				frgamentContainerLayout.startAnimation(animation);
			}
		});

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				frgamentContainerLayout.clearAnimation();
				findViewById(R.id.welcomeLayout).setVisibility(View.GONE);
				frgamentContainerLayout.setVisibility(View.VISIBLE);
			}
		});

	}

	private void slideToAboveSignUp() {

		Display display = getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();

		final Animation slide = new TranslateAnimation(0, 0, height
				- (getResources().getDimensionPixelSize(R.dimen.edit_text_height)) * 2
				- getResources().getDimensionPixelSize(R.dimen.spacing_5), 0);
		slide.setDuration(500);
		slide.setFillAfter(false);
		slide.setFillEnabled(true);

		final TranslateAnimation animation = new TranslateAnimation(width, 0, 0, 0);
		animation.setDuration(500);

		findViewById(R.id.welcomeLayout).setVisibility(View.VISIBLE);
		overlayLayout.setVisibility(View.VISIBLE);
		headerLay.startAnimation(slide);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.sign_up));
		headerLay.setVisibility(View.VISIBLE);

		slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation anim) {

			}

			@Override
			public void onAnimationRepeat(Animation anim) {

			}

			@Override
			public void onAnimationEnd(Animation anim) {
				headerLay.clearAnimation();
				frgamentContainerLayout.setVisibility(View.VISIBLE);
				FragmentManager fm = (getSupportFragmentManager());
				FragmentTransaction transaction = fm.beginTransaction();

				if (mFragment != null
						&& fm.findFragmentByTag("signup") != mFragment) {
					transaction.remove(mFragment);
					transaction.detach(mFragment);
					mFragment = new SignUpFragment();
					transaction.add(R.id.welcomeContainerLayout, mFragment,
							"signup");
				} else if (mFragment == null) {
					mFragment = new SignUpFragment();
					transaction.add(R.id.welcomeContainerLayout, mFragment,
							"signup");
				}
				transaction.commit();
				frgamentContainerLayout.startAnimation(animation);
			}
		});

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				frgamentContainerLayout.clearAnimation();
				findViewById(R.id.welcomeLayout).setVisibility(View.GONE);
				frgamentContainerLayout.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Facebook login callback: keeps the bean for a later sign-up form, then, if the network is
	 * up, checks the Facebook id in CheckFbIdAsyncTask, whose answer comes back through
	 * OnFbIdResult. Without a network, it only shows a toast.
	 */
	@Override
	public void onSuccess(UserDetailBean bean) {
		if (this == null || isFinishing()) {
			return;
		}
		userDetailBean = bean;
		if (networkStatus.isNetworkAvailable()) {
			new CheckFbIdAsyncTask(WelcomeActivity.this, WelcomeActivity.this)
					.execute(bean.getUserFbId());
		} else {
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}

	}

	/**
	 * Facebook error and cancel both only re-enable the sign-in and sign-up buttons, unless the
	 * activity is already finishing.
	 */
	@Override
	public void onFbError(String error) {
		if (this == null || isFinishing()) {
			return;
		}
		setClickableButtonsStatus(true);
	}

	@Override
	public void onFbLoginCancelled() {
		if (this == null || isFinishing()) {
			return;
		}
		setClickableButtonsStatus(true);
	}

}
