package sylalio.games.reactor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * Lists the 31 modes, each with a check box bound to the preference "Game<i>". In the free
 * version (extra "pro" false) the pro-only modes are unticked and cannot be chosen.
 */
public class SelectModesActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

	private CheckBox[] boxes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_menu_layout);
		setTitle(R.string.startmenu_title);
		boolean pro = getIntent().getBooleanExtra("pro", false);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		boolean facebook = sp.getBoolean("pref_facebookmodeunlocked", false);
		String[] names = getResources().getStringArray(R.array.game_names);
		LinearLayout list = (LinearLayout) findViewById(R.id.modelist);
		// One box per entry of GameActivity.MODES, so game_names needs at least that many entries.
		boxes = new CheckBox[GameActivity.MODES.length];
		for (int i = 0; i < boxes.length; i++) {
			boxes[i] = new CheckBox(this);
			boxes[i].setText(names[i]);
			// The tag is the preference key that onCheckedChanged writes.
			boxes[i].setTag("Game" + i);
			// A disabled box is never ticked here, so its stored preference keeps its value and
			// checkAll skips it.
			if (!pro && GameActivity.isGameProOnly(i, facebook)) {
				boxes[i].setEnabled(false);
			} else {
				// A mode that was never stored counts as chosen.
				boxes[i].setChecked(sp.getBoolean("Game" + i, true));
			}
			// Added after the initial setChecked, so loading the screen writes nothing back.
			boxes[i].setOnCheckedChangeListener(this);
			list.addView(boxes[i]);
		}
		findViewById(R.id.button_all).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkAll(true);
			}
		});
		findViewById(R.id.button_none).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkAll(false);
			}
		});
		findViewById(R.id.button_quick).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void checkAll(boolean checked) {
		for (CheckBox box : boxes)
			if (box.isEnabled())
				box.setChecked(checked);
	}

	/** Stores the box's mode at once, so the caller reads the choice when this screen closes. */
	public void onCheckedChanged(CompoundButton box, boolean checked) {
		// commit() writes at once, so the choice is stored before finish() hands control back to
		// the caller.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean((String) box.getTag(), checked).commit();
	}
}
