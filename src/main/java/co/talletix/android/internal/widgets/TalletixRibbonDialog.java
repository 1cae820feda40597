/*
 * Shows a reward ribbon as a borderless, undimmed dialog that slides in from the configured side
 * and pops itself out after a fixed delay unless the user touches it. setReward and setListener
 * must be called before the dialog is shown, because view creation reads the reward and dismissal
 * calls the listener. onCreateView builds the view, and onStart plays the entry animation and arms
 * a Timer. The Timer's task hops to the UI thread to play the exit animation, which ends in
 * dismiss(). onDismiss then tells the listener whether the ribbon timed out and how long it was on
 * screen.
 */
package co.talletix.android.internal.widgets;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import co.talletix.android.internal.models.TalletixReward;
import co.talletix.android.internal.models.MainConfig;
import co.talletix.android.internal.models.RibbonConfig;
import co.talletix.android.sdk.R;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;

import java.util.Timer;
import java.util.TimerTask;

public class TalletixRibbonDialog extends DialogFragment implements View.OnClickListener {

	private TalletixReward _reward;
	private RibbonDialogListener _listener;

	private static final int RIBBON_DURATION = 8000;
	private Timer _dismissTimer;

	private RelativeLayout _ribbonView;

	/**
	 * Taken from System.nanoTime in onCreateView, so the on-screen time restarts whenever the view
	 * is rebuilt.
	 */
	private long _startTime;

	/**
	 * Stays true unless onClick runs, and is passed to the listener as the timed-out flag.
	 */
	private boolean dismissed = true;
	/**
	 * Becomes false once the pop-in has played. It is saved in instance state and also kept by the
	 * retained instance, so a rebuilt view shows the ribbon without replaying the pop-in.
	 */
	private boolean animate_ribbon = true;

	/**
	 * Event listener used to notify when the ribbon is dismissed or pressed by the user
	 * 
	 */
	public interface RibbonDialogListener {

		/**
		 * This event is fired when the ribbon is dismissed.
		 * 
		 * @param timedout True if the ribbon was dismissed when it timed out, false if it was pressed by the 'user.
		 * @param timeOnScreen The length of time the ribbon was on screen in seconds.
		 */
		void onRibbonDismiss(boolean timedout, float timeOnScreen);
		
		
		/**
		 * This event is fired when the ribbon is touched
		 */
		void onRibbonTouch();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The left direction uses the left layout anchored top-left; any other value, including
		// null, falls through to the right layout at top-right.
		if (RibbonConfig.NOTIFICATION_DIRECTION_LEFT.equals(_reward.getRibbonConfig().getNotificationDirection())) {
			_ribbonView = (RelativeLayout) inflater.inflate(R.layout.popup_left, null);
			getDialog().getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
		} else {
			_ribbonView = (RelativeLayout) inflater.inflate(R.layout.popup_right, null);
			getDialog().getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
		}

		// Must run before the view is returned, because requestFeature has to be called before the
		// window's content is set.
		positionDialog();

		configureRibbonView(_ribbonView);

		if (savedInstanceState != null) {
			animate_ribbon = savedInstanceState.getBoolean("animate_ribbon");
		}

		_startTime = System.nanoTime();

		return _ribbonView;
	}

	@Override
	public void onCreate(Bundle onSavedState) {
		// The fragment instance survives configuration changes, which keeps _reward, _listener and
		// animate_ribbon across them.
		setRetainInstance(true);
		super.onCreate(onSavedState);
	}

	@Override
	public void onStart() {
		super.onStart();

		// The dim-behind flag is set but with a zero amount, so the screen behind the ribbon is
		// not darkened.
		getDialog().getWindow().getAttributes().dimAmount = 0.0f;
		getDialog().getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

		startInAnimation();

		configureTimer();

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean("animate_ribbon", animate_ribbon);
	}

	@Override
	public void onDestroyView() {

		if (_dismissTimer != null) {
			_dismissTimer.cancel();
		}

		// While the instance is retained, clearing the dismiss message stops the view teardown
		// from sending the dialog's dismiss message.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

	private void positionDialog() {
		Window window = getDialog().getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE); // Hiding Title
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // Transparent background

	}

	private void configureRibbonView(RelativeLayout ribbonView) {

		MainConfig sdk_config = MainConfig.getInstance(ribbonView.getContext());

		AQuery aq = new AQuery(getActivity(), _ribbonView);

		ImageOptions options = new ImageOptions();
		options.round = 500;
		aq.id(R.id.popupRewardLogo).image(_reward.getRibbonConfig().getRibbonImgUrl(), options);

		// For the right side, the left-facing artwork is mirrored with a horizontal scale of -1.
		// The source is the configured ribbon image from AQuery's cache if it is there, otherwise
		// the bundled drawable.
		if (RibbonConfig.NOTIFICATION_DIRECTION_RIGHT.equals(_reward.getRibbonConfig().getNotificationDirection())) {
			Bitmap startBitmap = null;
			if (!"".equals(sdk_config.getRibbonUrl()))
				startBitmap = aq.getCachedImage(sdk_config.getRibbonUrl());

			if (startBitmap == null)
				startBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_dibbzribbonleft);

			Matrix matrix = new Matrix();
			matrix.preScale(-1, 1);
			Bitmap mirroredBitmap = Bitmap.createBitmap(startBitmap, 0, 0, startBitmap.getWidth(),
					startBitmap.getHeight(), matrix, false);

			aq.id(R.id.popupRibbonLeftArtwork).image(mirroredBitmap);
		} else {
			if (!"".equals(sdk_config.getRibbonUrl()))
				aq.id(R.id.popupRibbonLeftArtwork).image(sdk_config.getRibbonUrl());
			else
				aq.id(R.id.popupRibbonLeftArtwork).image(R.drawable.img_dibbzribbonleft);
		}
		aq.id(R.id.popupRewardTitle).text(_reward.getRibbonConfig().getTextLine1()).textColor(sdk_config.getColorRibbonLine1());

		// With one text line, the message view is removed from the layout rather than left blank.
		if (_reward.getRibbonConfig().getNumberOfTextLines() == 1)
			aq.id(R.id.popupRewardMessage).visibility(View.GONE);
		else
			aq.id(R.id.popupRewardMessage).text(_reward.getRibbonConfig().getTextLine2()).textColor(sdk_config.getColorRibbonLine2());

		_ribbonView.setOnClickListener(this);

	}

	private void startInAnimation() {

		// Define animation
		if (RibbonConfig.NOTIFICATION_DIRECTION_LEFT.equals(_reward.getRibbonConfig().getNotificationDirection()))
			getDialog().getWindow().setWindowAnimations(R.style.ribbon_animation_left);
		else
			getDialog().getWindow().setWindowAnimations(R.style.ribbon_animation_right);
		RelativeLayout ribbon = (RelativeLayout) _ribbonView.findViewById(R.id.popupRibbon);

		if (animate_ribbon) {
			// Pop the ribbon in, only on first display
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.ribbon_pop_in);
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					RelativeLayout ribbon = (RelativeLayout) _ribbonView.findViewById(R.id.popupRibbon);
					ribbon.setVisibility(View.VISIBLE);
				}
			});

			ribbon.startAnimation(animation);
			animate_ribbon = false;
		} else
			ribbon.setVisibility(View.VISIBLE);
	}

	private void startOutAnimation() {
		RelativeLayout ribbon = (RelativeLayout) _ribbonView.findViewById(R.id.popupRibbon);

		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.ribbon_pop_out);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Hide the ribbon
				RelativeLayout ribbon = (RelativeLayout) _ribbonView.findViewById(R.id.popupRibbon);
				ribbon.setVisibility(View.INVISIBLE);
				// dismiss() runs only after the exit animation finishes, and it in turn fires
				// onDismiss.
				dismiss();
			}
		});
		ribbon.startAnimation(animation);
	}

	private Runnable dismissTimerStartAnimation = new Runnable() {

		@Override
		public void run() {

			startOutAnimation();

		}

	};

	private void configureTimer() {

		// A start after a stop replaces the timer, so the earlier one is cancelled first.
		if (_dismissTimer != null) {
			_dismissTimer.cancel();
		}
		// A new Timer is created each time, because a cancelled Timer cannot schedule again.
		_dismissTimer = new Timer();

		TimerTask dismissPopupTask = new TimerTask() {

			@Override
			public void run() {
				// Cancelling from inside the one-shot task lets the timer's thread end after this
				// task runs.
				_dismissTimer.cancel();
				// Timer tasks run on the timer's own thread, so the exit animation is posted to
				// the UI thread.
				getActivity().runOnUiThread(dismissTimerStartAnimation);
			}
		};
		_dismissTimer.schedule(dismissPopupTask, RIBBON_DURATION);

		// Only dynamic persistence lets a touch outside the ribbon cancel the dialog.
		if (RibbonConfig.RIBBON_PERSISTENCE_DYNAMIC.equals(_reward.getRibbonConfig().getRibbonPersistence()))
			getDialog().setCanceledOnTouchOutside(true);
		else
			getDialog().setCanceledOnTouchOutside(false);

	}
	
	public void setListener(RibbonDialogListener listener) {
		_listener = listener;
	}

	public void setReward(TalletixReward reward) {
		_reward = reward;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		// Elapsed nanoseconds divided by 1e9 give seconds, so a ribbon shown for 8,000,000,000 ns
		// reports 8.0.
		_listener.onRibbonDismiss(dismissed, (float) (System.nanoTime() - _startTime) / 1000000000);

		super.onDismiss(dialog);
	}

	@Override
	public void onClick(View v) {
		// Marks the dismissal as not timed out and stops the auto-dismiss, but does not dismiss
		// the dialog itself; when the dialog later closes, it uses no window animation.
		dismissed = false;
		if (_dismissTimer != null) {
			_dismissTimer.cancel();
		}
		getDialog().getWindow().setWindowAnimations(R.style.ribbon_animation_none);
		_listener.onRibbonTouch();
	}

}
