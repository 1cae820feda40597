package sylalio.games.reactor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Upsell popup offering the in-app purchase; texts can be overridden by managed settings
 *
 */
public class InAppPaymentActivity extends Activity {
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// this activity has been shown, so do not re-show it when clicking on notifs
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor e = sp.edit();
		// Saved before the layout is set, so the flag is stored even if the rest fails.
		e.putBoolean("shown_upsellpopup", true);
		e.commit();
		
		setContentView(R.layout.upsell_layout);
		
		TextView tv = (TextView) findViewById(R.id.textView1);
		
		// ****** apply managed settings
	    // custom text
		String t = sp.getString("upsell_text", "");
		// Stored texts override the defaults. An empty or missing value keeps the layout text.
		if(!"".equals(t)) tv.setText(t);
		
	    // custom title
		t = sp.getString("upsell_title", "");
		if(!"".equals(t)) this.setTitle(t);
		
		
		Button b = (Button) findViewById(R.id.ButtonBack);
		// custom Nothanks text
		t = sp.getString("upsell_no", "");
		if(!"".equals(t)) b.setText(t);
		
		// back button
	    //----------
	     b.setOnClickListener(new View.OnClickListener(){
	    public void onClick(View v) {
	    	
	      //Exit this SubActivity and return a code to the launching Activity:
	      Intent resultIntent = new Intent();  //Create an intent.
	      resultIntent.putExtra("ACTION", "MENU");  //Put your result data into the Intent.
	      setResult(RESULT_OK, resultIntent);  //Set the result & data for sending back to the launcher.
	      finish();   //Close this sub-activity.
	      }});
	     
	     
	     
	     // buy button
	     b = (Button) findViewById(R.id.ButtonBuy);
		// custom Yes text
		t = sp.getString("upsell_yes", "");
		if(!"".equals(t)) b.setText(t);
				
	     b.setOnClickListener(new View.OnClickListener(){
	    	    public void onClick(View v) {
	    	    	
	    	      //Exit this SubActivity and return a code to the launching Activity:
	    	      Intent resultIntent = new Intent();  //Create an intent.
	    	      resultIntent.putExtra("ACTION", "INAPPBUY");  //Put your result data into the Intent.
	    	      
	    	      
	    	      setResult(RESULT_OK, resultIntent);  //Set the result & data for sending back to the launcher.
	    	      finish();   //Close this sub-activity.
	    	      }});
	    	}
	
	
	}
