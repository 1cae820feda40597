/*
 * Shows a DemoView screen whose starting entry comes from the "game" extra, and turns touches on
 * that view into actions. onCreate maps the game number to a scene index and may put the view into
 * exit mode. onTouch then reads the button positions the view publishes and picks one action: open
 * the upgrade dialog, leave, open the market page, or advance the scene. Touches are throttled
 * through a timestamp kept on the view, and the back key finishes the activity only while the view
 * is in exit mode.
 */
package sylalio.games.reactor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class AboutActivity extends Activity implements View.OnTouchListener {

	DemoView demoView;
	/**
	 * Scene index passed to the view; it stays 7 when no "game" extra arrives.
	 */
	int scene = 7;
     	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.log("Started About Activity!");
        setContentView(R.layout.about_layout);

        
        demoView = (DemoView) findViewById(R.id.demoview);
        demoView.setOnTouchListener(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	if (extras.containsKey("game")) {
        		// Map the game that was played to its entry in the demo view.
        		int game = (int)extras.getLong("game");
        		if (game == 7) {
        			scene = 1;
        		}
        		if (game == 9) {
        			scene = 4;
        		}
        		if (game == 11) {
        			scene = 2;
        		}
        		if (game == 12) {
        			scene = 5;
        		}
        		if (game == 14) {
        			scene = 0;
        		}
        		if (game == 15) {
        			scene = 3;
        		}
        		if (game == 19) {
        			scene = 7;
        		}
        		demoView.setSpecialEntry(scene);
        	}
        	// Checked apart from "game", so one intent can set both the entry and exit mode.
        	if (extras.containsKey("exit")) {
        		demoView.setExit();
        	}
        }
        scene++;
    }
    public boolean onKeyDown(int keyCode, KeyEvent e)
    {
    	boolean result = false;
    	// The user pressed the back button, leave this
		// activity.
		if ((keyCode==KeyEvent.KEYCODE_BACK) && (demoView.exitScreen)) 
		{
			Tools.log("Finishing!");
			finish();
			result = true;
		}
		else
    	{
			result = super.onKeyDown(keyCode, e);
    	}
    	return result;
    }
    @Override
    public void onStart() {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
    	sp.getBoolean("pref_usepocketchange", false);
    	super.onStart();
    }

	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		// Math.abs also accepts a stored timestamp that lies ahead of the clock; taps within 500
		// ms of the last accepted one are swallowed below without acting.
		if (Math.abs(demoView.touchButtonDelay - System.currentTimeMillis()) >= 500) {
			demoView.touchButtonDelay = System.currentTimeMillis();
			// The Y is shifted up by half the button gap before comparing with each button's top,
			// e.g. Y 300 with gap 40 gives 280.
			int touch = (int)event.getY() - demoView.buttonGapY / 2;
			Tools.log("Touched! buyDevButtonY: " + demoView.buyDevButtonY + " touch: " + touch);
			// Buttons are tested in the order buy, exit, sms, market, each as "at or below its
			// top", so this order decides which button claims a tap that lies below several tops.
			if (demoView.buttonPosSet) {
				if ((demoView.showBuyDevButton) && (touch >= demoView.buyDevButtonY)) {
					// On the exit screen only taps whose X is under three quarters of the view's
					// height value open the dialog; other taps there finish.
					if ((!demoView.exitScreen) || (event.getX() < demoView.height * 3/4 )) {
						AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this); 
		        		builder.setTitle(R.string.upgrade).setMessage(R.string.direct_upgrade_text);
		        		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		        		// The dialog is shown only if at least one payment preference adds a
		        		// button, yet the tap counts as handled either way.
		        		boolean activated = false;
		        		if (sp.getBoolean("pref_buydev_checkout", false)) {
		        			activated = true;
		        			builder.setPositiveButton(R.string.google_checkout, new DialogInterface.OnClickListener() {
				    			public void onClick(DialogInterface dialog, int which) {
				    				Intent intent = new Intent (Intent.ACTION_VIEW,
				    						Uri.parse("http://www.velvonix.com/store_fronts/15/buy/google"));
				    				AboutActivity.this.startActivity(intent);
				    			}
				    		});
		        		}
		        		if (sp.getBoolean("pref_buydev_paypal", false)) {
		        			activated = true;
		        			builder.setNeutralButton(R.string.paypal, new DialogInterface.OnClickListener() {
				    			public void onClick(DialogInterface dialog, int which) {
				    				Intent intent = new Intent (Intent.ACTION_VIEW,
				    						Uri.parse("http://www.velvonix.com/store_fronts/15/buy/paypal"));
				    				AboutActivity.this.startActivity(intent);
				    			}
				    		});
		        		}
		        		if (activated) {
		        			builder.show();
		        		}
					}
					else {
						finish();
					}
	    			result = true;
				} else if ((demoView.exitScreen) && (touch >= demoView.buyDevButtonY)) {
					finish();
					result = true;
				} else if ((demoView.showSmsButton) && (touch >= demoView.smsButtonY)) {

				} else if ((demoView.showMarketButton) && (touch >= demoView.marketButtonY)) {
		    		Intent marketIntent=new Intent(Intent.ACTION_VIEW);
		    		marketIntent.setData(Uri.parse("market://details?id=sylalio.games.reactor4"));
		    		startActivity(marketIntent);
		    		result = true;
				}				
			}
			// An unclaimed tap above the 320 line advances the scene; lower unclaimed taps stay
			// unhandled.
			if (!result) {
				if (touch < 320) {
					demoView.switchScene();
					result = true;
				}
			}
		} else {
			// Touches arriving too soon after the last one are consumed.
			result = true;
		}
		return result;
	}
}
