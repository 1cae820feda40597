package co.talletix.android.internal.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Convenience class to parse date Strings provided in the JSON object from the Talletix API.
 */
public class DateUtils {

	// Match the date format in the JSON
	private static final String TALLETIX_API_DATE_FORMAT = "yyyy-MM-dd, HH:mm:ss, z";
	
	/**
	 * Output follows TALLETIX_API_DATE_FORMAT in Locale.US, so month and zone names stay English
	 * whatever the device locale.
	 */
	public static String getFormattedDateString(Date inputDate){
		SimpleDateFormat sdf = new SimpleDateFormat(TALLETIX_API_DATE_FORMAT, Locale.US);
		return sdf.format(inputDate);
	}
	
	public static Date parseDate(String dateString) {
	
		// This parser uses the FULL UK date-time style rather than TALLETIX_API_DATE_FORMAT, so
		// strings made by getFormattedDateString need not parse here.
		DateFormat df = SimpleDateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, Locale.UK);
		Date date;
		try {
			date = df.parse(dateString);
		} catch (ParseException e) {
			// Any unparseable input, including an empty string, yields the current time instead of
			// an error, so callers cannot tell a bad date from "now".
			date = new Date();
		}

		return date;
	
	}

}
