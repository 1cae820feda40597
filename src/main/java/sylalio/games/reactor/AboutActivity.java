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

	DemoView movingStuff;
	int count = 7;
     	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.log("Started About Activity!");
        setContentView(R.layout.about_layout);

        
        movingStuff = (DemoView) findViewById(R.id.demoview);
        movingStuff.setOnTouchListener(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	if (extras.containsKey("game")) {
        		// Map the game that was played to its entry in the demo view.
        		int game = (int)extras.getLong("game");
        		if (game == 7) {
        			count = 1;
        		}
        		if (game == 9) {
        			count = 4;
        		}
        		if (game == 11) {
        			count = 2;
        		}
        		if (game == 12) {
        			count = 5;
        		}
        		if (game == 14) {
        			count = 0;
        		}
        		if (game == 15) {
        			count = 3;
        		}
        		if (game == 19) {
        			count = 7;
        		}
        		movingStuff.setSpecialEntry(count);
        	}
        	if (extras.containsKey("exit")) {
        		movingStuff.setExit();
        	}
        }
        count++;
    }
    public boolean onKeyDown(int keyCode, KeyEvent e)
    {
    	boolean result = false;
    	// The user pressed the back button, leave this
		// activity.
		if ((keyCode==KeyEvent.KEYCODE_BACK) && (movingStuff.exitScreen)) 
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
		if (Math.abs(movingStuff.touchButtonDelay - System.currentTimeMillis()) >= 500) {
			movingStuff.touchButtonDelay = System.currentTimeMillis();
			int touch = (int)event.getY() - movingStuff.buttonGapY / 2;
			Tools.log("Touched! b3y: " + movingStuff.b3y + " touch: " + touch);
			if (movingStuff.buttonPosSet) {
				if ((movingStuff.b3) && (touch >= movingStuff.b3y)) {
					if ((!movingStuff.exitScreen) || (event.getX() < movingStuff.height * 3/4 )) {
						AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this); 
		        		builder.setTitle(R.string.upgrade).setMessage(R.string.direct_upgrade_text);
		        		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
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
				} else if ((movingStuff.exitScreen) && (touch >= movingStuff.b3y)) {
					finish();
					result = true;
				} else if ((movingStuff.b2) && (touch >= movingStuff.b2y)) {

				} else if ((movingStuff.b1) && (touch >= movingStuff.b1y)) {
		    		Intent ss_intent=new Intent(Intent.ACTION_VIEW);
		    		ss_intent.setData(Uri.parse("market://details?id=sylalio.games.reactor4"));
		    		startActivity(ss_intent);
		    		result = true;
				}				
			}
			if (!result) {
				if (touch < 320) {
					movingStuff.switchScene();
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
