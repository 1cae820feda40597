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
	
		// Reads TALLETIX_API_DATE_FORMAT in Locale.US, as getFormattedDateString writes it.
		DateFormat df = new SimpleDateFormat(TALLETIX_API_DATE_FORMAT, Locale.US);
		Date date;
		try {
			date = df.parse(dateString);
		} catch (ParseException e) {
			// Any unparseable input, including an empty string, yields null, so callers can tell a
			// bad date from "now".
			date = null;
		}

		return date;
	
	}

}
