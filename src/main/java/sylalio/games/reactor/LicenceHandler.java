package sylalio.games.reactor;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvonix.android.licenser.Licenser;
import com.velvonix.android.licenser.LicenserResponseHandler;

/**
 * The game's answer handler for the Licenser: tells the game whether it is licensed,
 * at start (Licenser.license()) and after a code was sent from the licencer_dialog
 * (Licenser.createLicense), and shows the activation's answer in the dialog.
 *
 */
public class LicenceHandler extends LicenserResponseHandler {
	
	/** Told of each answer of the licence server. */
	public interface Listener {
		void licensed(boolean licensed);
	}
	
	private Listener listener;
	
	// the open dialog's license_key_message
	private TextView message;
	
	public LicenceHandler(Listener listener) {
		this.listener = listener;
	}
	
	/**
	 * Binds an inflated licencer_dialog: its button sends the typed code to the licenser.
	 */
	public void bind(View dialog, final Licenser licenser) {
		// Kept so that createLicenseResult can write into this dialog; binding another dialog
		// replaces it.
		message = (TextView) dialog.findViewById(R.id.license_key_message);
		final EditText code = (EditText) dialog.findViewById(R.id.license_key_text);
		dialog.findViewById(R.id.license_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Trimmed, so spaces around a pasted code are not sent with it.
				licenser.createLicense(code.getText().toString().trim());
			}
		});
	}
	
	@Override
	protected void licenseCheckResult(boolean deviceFullLicensed, String deviceFullLicenseExpiration) {
		// Only the full-licence flag goes to the listener; the game learns nothing of the expiry.
		listener.licensed(deviceFullLicensed);
	}
	
	@Override
	protected void createLicenseResult(boolean fullLicensed, boolean alreadyLicensed) {
		// message is null until bind() has run, so an answer that comes with no dialog bound only
		// reaches the listener.
		if (message != null) message.setText(fullLicensed ? R.string.license_allow : R.string.license_disallow);
		listener.licensed(fullLicensed);
	}
}
