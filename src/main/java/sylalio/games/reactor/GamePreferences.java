/*
 * Preference screen for game setup that loads the pro or free layout according to the "pro" intent
 * extra. The summaries for the mode list, the detail flags and the round count are rebuilt from
 * stored preferences when they change or when the mode picker returns. The start, activate and
 * missing-round-count paths each close the screen with a result intent flagged "start", "activate"
 * or "restart". A language chosen here is applied only when start is pressed, and only if it
 * differs from the value read at creation.
 */
package sylalio.games.reactor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.Locale;

public class GamePreferences extends PreferenceActivity implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
	
   
	private Preference startPref, gamelist, activationPref;
	private Preference detailPref;
	private boolean pro=false;
	private String oldlang;
	
	/**
	 * Inflate the preference screen and set the onclick listener.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	// The launching intent is expected to carry extras; "pro" picks the layout, decides
    	// whether pro-only games get deselected, and sets the total shown in the mode summary.
    	Bundle b = getIntent().getExtras();
    	Tools.log("Is pro? : "+b.getBoolean("pro"));
    	pro=b.getBoolean("pro");
		
		// get language so if we change it, we reset the main activity
		oldlang=PreferenceManager.getDefaultSharedPreferences(this).getString("pref_language2", "-");

		
		if (pro)
			addPreferencesFromResource(R.xml.custompreferences);
		else
			addPreferencesFromResource(R.xml.custompreferencesfree);

		startPref = findPreference("pref_start");
		startPref.setOnPreferenceClickListener(this);
	    Preference optionPref = findPreference("pref_randomise");
	    optionPref.setOnPreferenceChangeListener(this);
	    optionPref = findPreference("pref_fast_mode");
	    optionPref.setOnPreferenceChangeListener(this);
	    findPreference("pref_adaptive").setOnPreferenceChangeListener(this);
		detailPref = findPreference("pref_detail");
		detailPref.setOnPreferenceChangeListener(this);
		// detailPref must be assigned before this call, because setDetailListText writes its
		// summary.
		setDetailListText();
		// The activation entry may be absent from the loaded layout, hence the null check.
		activationPref = findPreference("pref_activate");
		if (activationPref != null) {
			activationPref.setOnPreferenceClickListener(this);
		}
		gamelist = findPreference("pref_games");
		gamelist.setOnPreferenceChangeListener(this);
		gamelist.setOnPreferenceClickListener(this);
		setGameListText();

		ListPreference listLength = (ListPreference) findPreference("pref_gamenumber");
		// With no stored round count, index 1 is stored and the screen closes with a "restart"
		// result; finish() does not return, so the listener and summary below are still set.
		if (listLength.getValue() == null) {
			listLength.setValueIndex(1);
			Intent data = new Intent();
			data.putExtra("restart", 1);
			setResult(Activity.RESULT_OK, data);
			setGameListText();
			finish();
			Tools.log("Listlength not initialised, initing");
		}
		listLength.setOnPreferenceChangeListener(this);
		listLength.setSummary(getResources().getString(R.string.cust_hits)+" "+ listLength.getValue());
	}

	/**
	 * Display how many modes were already selected right after the title of the preference
	 */
	private void setGameListText() {
		SharedPreferences sPC = PreferenceManager.getDefaultSharedPreferences(this);
		String[] gamenames = getResources().getStringArray(R.array.game_names);

		int c = 0;
		String gl = "";
		// Each of the 31 game flags defaults to selected, and in the free version a selected
		// pro-only game is switched off in storage and not counted. Example: seven counted games
		// give names one to five, each followed by ", "; the sixth adds "...  " and the seventh
		// adds nothing, so trimming two characters yields "A, B, C, D, E, ...".
		for (int i = 0; i < 31; i++) {
			if (sPC.getBoolean("Game" + i, true)) {
					if((pro == false) && (GameActivity.isGameProOnly(i, sPC.getBoolean("pref_facebookmodeunlocked", false)))) {
					// uncheck pro-only games in the free version
					SharedPreferences.Editor editor = sPC.edit();
					editor.putBoolean("Game" + i, false);
					editor.commit();
					
				}
				else if (++c == 6) // stop after listing 5 modes, concat with "..." if there are still more
					gl += "...  ";
				else if (c < 6)
					gl += gamenames[i] + ", ";
			}
		}
		// The total shown is 31 for pro, otherwise 18, or 19 once the unlock flag is set.
		int countOfAllGames = 31;
		if (pro == false) // free game
		{
			countOfAllGames = 18;
			if(sPC.getBoolean("pref_facebookmodeunlocked", false) == true) // unlocked
				countOfAllGames++;
		}
		
		// With no selection gl is empty, so this branch also keeps substring from running on it.
		if (c == 0)
			gamelist.setSummary(getResources().getString(R.string.cust_modes_none));
		else
			gamelist.setSummary(""+c + "/" + countOfAllGames+": " + gl.substring(0, gl.length() - 2));

		if (c == 0)
			startPref.setTitle(R.string.startmenu_nomodeselected);
		else
			startPref.setTitle(R.string.menu_start);
	}

	public boolean onPreferenceClick(Preference preference) {
		boolean intercept = false;
		Tools.log("Preference click: "+preference.getKey());
		if (preference.getKey().equals("pref_start")) {
			intercept = true;
			Intent data = new Intent();
			data.putExtra("start", 1);
			setResult(Activity.RESULT_OK, data);
			
			String newlang=PreferenceManager.getDefaultSharedPreferences(this).getString("pref_language2", "-");
			
			// The default "-" and an empty value both mean no language was chosen, so only a real
			// new code is applied to the base context before finishing.
			if(!newlang.equals(oldlang) && !newlang.equals("-") && !newlang.equals("")) // language changed!
			{
				setLanguage(getBaseContext(), newlang);
			}
			finish();
		}

		else if (preference.getKey().equals("pref_games")) {
			// Request code 2; onActivityResult rebuilds the mode summary whatever the code or
			// result.
			startActivityForResult(new Intent(this, SelectModesActivity.class).putExtra("pro", pro), 2);
			
			}

			if (preference.getKey().equals("pref_activate")) {
			intercept = true;
			Intent data = new Intent();
			data.putExtra("activate", 1);
			setResult(Activity.RESULT_OK, data);
			finish();

			}


		// true marks the click as handled; a click on the mode list returns false.
		return intercept;
	}

	/** Sets the locale of the language code (as in language_codes) on the context's resources. */
	static void setLanguage(Context context, String newlang) {
		Locale locale = new Locale( newlang ); 
		// The one-argument Locale treats the whole string as a language, so the region form needs
		// Locale.TAIWAN.
		if(newlang.equals("zh_TW")) // traditional chinese
        locale=Locale.TAIWAN;
	        Locale.setDefault(locale);
	        Configuration config = new Configuration();
	        config.locale = locale;
	        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	        
	        Tools.log("Adjusting Language!");
	}

	//Called after select modes is finished
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{		
		Tools.log("Activity result!");
		super.onActivityResult(requestCode, resultCode, data);
		setGameListText();
	}
	
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning true lets the framework store newValue; keys not matched below return false,
		// so their new value is not stored.
		boolean intercept = false;
		
		Tools.log("prefs changed: "+preference.getKey());
		
		if (preference.getKey().equals("pref_gamenumber")) {
			// The stored value is not updated until this method returns, so the summary is built
			// from newValue.
			intercept = true;
			//Show the new result as summary
			preference.setSummary(getResources().getString(R.string.cust_hits)+" "+ newValue.toString());
		}

		else if (preference.getKey().equals("pref_games")) {

			intercept = true;
			//Show the new result as summary
			setGameListText();
		}
		
		else if (preference.getKey().equals("pref_detail") || preference.getKey().equals("pref_adaptive")
				 || preference.getKey().equals("pref_fast_mode") || preference.getKey().equals("pref_randomise")) {
			intercept = true;
			// the summary reads the stored values, so the new one is stored first
			if (newValue instanceof Boolean)
				preference.getEditor().putBoolean(preference.getKey(), (Boolean) newValue).commit();
			setDetailListText();
			Tools.log("new value returned: "+newValue);
		}
		
		return intercept;

	}
	
	private void setDetailListText ()
	{
		SharedPreferences sPC = PreferenceManager.getDefaultSharedPreferences(this);
		// Lists the enabled flags joined by ", " and drops the trailing separator; for example,
		// fast mode and adaptive on give "Fast Feedback, Adaptive Mode", and none on gives an
		// empty summary.
		String summaryText = "";
	
		if (sPC.getBoolean("pref_fast_mode", false))
			summaryText += "Fast Feedback, ";
		if (sPC.getBoolean("pref_randomise", false))
			summaryText += "Randomize, ";
		if (sPC.getBoolean("pref_adaptive", false))
			summaryText += "Adaptive Mode, ";
		if (summaryText.length()>2)
			summaryText = summaryText.substring(0, summaryText.length() - 2);
		detailPref.setSummary(summaryText);
	}
}
