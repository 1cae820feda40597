/*
 * Offers three choices after a round and reports the chosen one to the activity that started it:
 * each button sets RESULT_OK with an "ACTION" extra of MENU, AGAIN or BUY, then finishes.
 */
package sylalio.games.reactor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

public class AgainActivity extends Activity {
		
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.again_layout);
		
		final Button backButton = (Button) findViewById(R.id.ButtonMenu);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// setResult runs before finish so the caller receives this intent; the three
				// handlers differ only in the ACTION value.
				Intent result = new Intent();
				result.putExtra("ACTION","MENU");
				setResult(RESULT_OK, result);
				finish();
			}
		});

		final Button againButton = (Button) findViewById(R.id.ButtonAgain);
		againButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent result = new Intent();
				result.putExtra("ACTION","AGAIN");
				setResult(RESULT_OK, result);
				finish();
			}
		});

		// The support button reports BUY rather than a value of its own.
		final Button supportButton = (Button) findViewById(R.id.ButtonSupport);
		supportButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent result = new Intent();
				result.putExtra("ACTION","BUY");
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}
	@Override
	public void onStart() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		sp.getBoolean("pref_usepocketchange", false);
		sp.getBoolean("pref_interstitialshown", false);
		super.onStart();
	}
}
