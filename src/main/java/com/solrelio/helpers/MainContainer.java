/*
 * Process-wide static state and helpers for the app: the context and activity, the database
 * adapter, the HTTP workers, the school being edited, its pictures, shared input filters and form
 * views all live in public static fields that screens read and write directly. initializeOnStartup
 * builds the long-lived objects and must run after mContext and mActivity are assigned.
 * resetMainContainer clears per-form state before a new form, and exitMainContainer releases that
 * state and calls deleteOldData on the database. The remaining methods derive a form number from
 * the clock and the school, test connectivity, compute great-circle distance, and prompt the user
 * when automatic time or the expected time zone is off.
 */
package com.solrelio.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.Display;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.solrelio.database.DbAdapter;
import com.solrelio.httpworker.HttpRequestSubmit;
import com.solrelio.httpworker.HttpRequestSyncData;
import com.solrelio.models.ClassPicture;
import com.solrelio.models.ClassSchool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class MainContainer {
	public static int  mScreenWidth;
	public static int  mScreenHeight;
	public static ClassSchool mObjectSchool = null;
    /**
     * -1 means no school is selected; both initializeOnStartup and exitMainContainer reset it to
     * that value.
     */
    public static int mObjectSchoolIndex = -1;
	public static ArrayList<ClassPicture> mArrayListPictures;
	public static ArrayList<String> mArrayListStudentsTotal;
	public static JSONObject mJsonObject;
	public static String  mSchoolEMISCode;
	public static Button  uButtonNext     = null;
	public static Button  uButtonSubmit   = null;
	public static Context mContext        = null;
	public static String  mImeiNumber;
	public static DbAdapter mDatabase     = null;
	public static String  mPackageName;
	public static String  mStartDate;
	public static String  mEndDate;
	public static ProgressDialog uProgressDialog = null;
	public static String  mActionString;
	public static int     mActionCode;
	/**
	 * Shared filter arrays, null until initializeOnStartup fills them; one array can be set on
	 * many EditTexts because none of its filters keeps per-field state.
	 */
	public static InputFilter[] uInputFilterTextLimit = null;
	public static InputFilter[] uInputFilterTextNoLimit = null;
	public static InputFilter[] uInputFilterNumberLimit = null;
	public static InputFilter[] uInputFilterNumberLimitWithSeparator = null;
	public static InputFilter[] uInputFilterTwoNumberLimit = null;
	public static InputFilter[] uInputFilterNumberLimitTeaching = null;
	public static InputFilter[] uInputFilterNumberLimitNonTeaching = null;
	public static HttpRequestSyncData  mHttpRequestSyncData = null;
	public static HttpRequestSubmit    mHttpRequestSubmit = null;
	public static Activity mActivity    = null;
	public static AttributeSet uAttributeSetEditText = null;
	public static boolean bIsSchoolOpen = true;
	public static TableLayout uTableLayoutProvisionOfFreeTextBooks = null;
	public static TableLayout uTableLayoutStipend = null;
	public static Locale mLocale = null;
	public static Location mCurrentLocation = null;
	public static boolean bIsToiletsAvailable = false;
	public static boolean bIsToiletsFunctional = false;
	public static boolean bIsExportData = false;
	public static EditText uEditTextToiletsAvailable = null;
	public static EditText uEditTextToiletsFunctional = null;
	public static TableRow uTableRowToilets = null;
	/**
	 * Set by generateUniqueNumber and blanked by every lifecycle method, so it only holds a number
	 * between generation and the next reset.
	 */
	public static String UNIQUE_FORM_NUMBER;
	
	/**
	 * Requires mContext and mActivity to be set first, since nearly every step reads one of them;
	 * the telephony call also needs the phone-state permission at runtime.
	 */
	public static void initializeOnStartup () {		
		TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mImeiNumber = telephonyManager.getDeviceId();
		mDatabase = new DbAdapter (mContext);
		mPackageName = mContext.getPackageName ();
		mHttpRequestSyncData = new HttpRequestSyncData (mContext);
		mHttpRequestSubmit = new HttpRequestSubmit (mContext);
        Display display = mActivity.getWindowManager().getDefaultDisplay(); 
        mScreenWidth = display.getWidth();
        mScreenHeight = display.getHeight();	
        mSchoolEMISCode = "";
        mObjectSchoolIndex = -1;
        mObjectSchool = new ClassSchool ();
        mArrayListPictures = new ArrayList<ClassPicture> ();
        mLocale = Locale.ENGLISH;
        // Only filled when null, so an action message set before a re-initialisation survives it.
        if (mActionString == null)
        	mActionString = "";
        UNIQUE_FORM_NUMBER = "";
		
		uInputFilterTextLimit = new InputFilter[2];
		uInputFilterTextNoLimit = new InputFilter[1];
		uInputFilterNumberLimit = new InputFilter[1];
		uInputFilterTwoNumberLimit = new InputFilter[1];
		uInputFilterNumberLimitTeaching = new InputFilter[1];
		uInputFilterNumberLimitNonTeaching = new InputFilter[1];
		uInputFilterNumberLimitWithSeparator = new InputFilter[1];
		// Text fields get a 50-character limit plus the character filter below; the unlimited
		// variant gets the character filter alone.
		uInputFilterTextLimit[0] = new InputFilter.LengthFilter(Constants.MAX_LIMIT_TEXT);
		uInputFilterNumberLimit[0] = new InputFilter.LengthFilter(Constants.MAX_LIMIT_NUMBER);
		uInputFilterTwoNumberLimit[0] = new InputFilter.LengthFilter(Constants.MAX_LIMIT_NUMBER_TWO);
		uInputFilterNumberLimitTeaching[0] = new InputFilter.LengthFilter(Constants.MAX_LIMIT_NUMBER_TEACHING_FILLED_SANCTIONED);
		uInputFilterNumberLimitNonTeaching[0] = new InputFilter.LengthFilter(Constants.MAX_LIMIT_NUMBER_NON_TEACHING__FILLED_SANCTIONED);
		uInputFilterNumberLimitWithSeparator[0] = new InputFilter.LengthFilter(Constants.MAX_LIMIT_NUMBER_WITH_SEPARATOR);
		// Rejects the whole inserted chunk if any character is neither a letter, a digit nor
		// whitespace: returning an empty string drops it, returning null keeps the source as
		// typed. Pasting "ab!" therefore inserts nothing, while "ab c" goes through.
		InputFilter filter = new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
					for (int i = start; i < end; i++) {
						if (!Character.isLetterOrDigit(source.charAt(i)) && !Character.isWhitespace(source.charAt(i))) {
							return "";
						}
					}
					return null;
				}
		};
		uInputFilterTextLimit[1] = filter;
		uInputFilterTextNoLimit[0] = filter;
		
		// The layout is looked up by name at runtime; an unknown name yields id 0, which getXml
		// cannot load.
		int layoutId = mContext.getResources().getIdentifier("layout_edittext",
		        "layout", mActivity.getPackageName());
		XmlPullParser xpp = mContext.getResources().getXml(layoutId);
		int eventType = 0;
		// take the attributes of the first EditText in the layout
		do {
			try {
				// A parse failure is only logged, and eventType then keeps its last value.
				eventType = xpp.next();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// On the first EditText start tag the attributes are captured and the method returns
			// while the parser still sits on that tag; if no EditText exists, the loop stops at
			// END_DOCUMENT and uAttributeSetEditText keeps its previous value, which is null on
			// the first run.
			if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("EditText")) {
				uAttributeSetEditText = Xml.asAttributeSet(xpp);
				return;
			}
		} while (eventType != XmlPullParser.END_DOCUMENT);
	}
	
	/**
	 * Prepares per-form state for a new form; it is the only method here that creates
	 * mArrayListStudentsTotal.
	 */
	public static void resetMainContainer () {
		bIsSchoolOpen = true;
		mArrayListPictures = new ArrayList<ClassPicture> ();
		mArrayListStudentsTotal = new ArrayList<String> ();
		uTableLayoutProvisionOfFreeTextBooks = null;
		uTableLayoutStipend = null;
		bIsToiletsAvailable = false;
		bIsToiletsFunctional = false;
		uEditTextToiletsAvailable = null;
		uEditTextToiletsFunctional = null;
		uTableRowToilets = null;        
        UNIQUE_FORM_NUMBER = "";
	}
	
	/**
	 * Expects resetMainContainer to have run first, since it creates mArrayListStudentsTotal,
	 * which is cleared here. After this call mArrayListPictures is null until the next reset or
	 * initialisation.
	 */
	public static void exitMainContainer () {
		mDatabase.deleteOldData ();
		mArrayListPictures.clear ();
		mArrayListStudentsTotal.clear ();
		mArrayListPictures = null;
		mJsonObject = null;
		mSchoolEMISCode = null;
		mStartDate = null;
		mEndDate = null;
        mObjectSchool = null;
        bIsSchoolOpen = true;
        UNIQUE_FORM_NUMBER = "";
		uTableLayoutProvisionOfFreeTextBooks = null;
		uTableLayoutStipend = null;
		bIsToiletsAvailable = false;
		bIsToiletsFunctional = false;
		uEditTextToiletsAvailable = null;
		uEditTextToiletsFunctional = null;
		uTableRowToilets = null;
        mObjectSchoolIndex = -1;
		mCurrentLocation = null;
	}

	/**
	 * Builds ten digits of year, month, day, hour and minute followed by the current school's
	 * mea_id, so two calls for the same school within one minute give the same number. If building
	 * fails, for example with no current school, the field stays empty and an empty string is
	 * returned.
	 */
	public static String generateUniqueNumber () {
		UNIQUE_FORM_NUMBER = "";
		try {
			final Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmm", Locale.ENGLISH);
            String time = sdf.format(date);
            UNIQUE_FORM_NUMBER = time + mObjectSchool.mea_id;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return UNIQUE_FORM_NUMBER;
	}
	
	public static String getUniqueNumber () {
		return UNIQUE_FORM_NUMBER;
	}

	/**
	 * True only when an active network exists and reports itself connected; with no active network
	 * the result is false.
	 */
	public static boolean isInternetAvailable () {
	    boolean bReturn = false; 
		ConnectivityManager connectivityMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected ())
			bReturn = true;
		else
			bReturn = false;
		return bReturn;	
	}

	/**
	 * Haversine great-circle distance on a sphere of radius 6371, so inputs are in degrees and the
	 * result is in kilometres. One degree of latitude at equal longitude gives dLat 0.01745 rad, a
	 * about 0.0000762, c 0.01745 and d about 111.2.
	 */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {

	   double R = 6371;
	   double dLat = Math.toRadians(lat2 - lat1);
	   double dLon = Math.toRadians(lon2 - lon1);
	   // Latitudes are converted only after the deltas, which are taken from the degree values.
	   lat1 = Math.toRadians(lat1);
	   lat2 = Math.toRadians(lat2);
	   double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(lat1) * Math.cos(lat2);

	   double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	   double d = R * c;
	   return d;

	}

	/**
	 * Only the two-character sequence space-hyphen becomes an underscore and other spaces stay, so
	 * "Health - Nutrition" becomes "health_ nutrition". Lowercasing uses mLocale, which
	 * initializeOnStartup sets to English, so the device language does not affect case mapping.
	 */
	public static String getScreenTag (String screenName) {
		screenName = screenName.replaceAll(" -", "_");
		return screenName.toLowerCase (MainContainer.mLocale);
	}

	/**
	 * Prompts when automatic time is off, else when the automatic zone is off, else when the zone
	 * is not the expected one; each call shows at most one dialog.
	 */
	public static void checkAutomaticDateTimeLocation () {
		if (!isTimeAutomatic (mContext)) {
			showDateTimeSettingsDialog ();
		}
		else {
					final int timeZoneEnable =
							Settings.System.getInt(mContext.getContentResolver(), Settings.System.AUTO_TIME_ZONE, 0);
					if (timeZoneEnable == 0) {
						showDateTimeSettingsDialog ();
					} else {
						checkExactTimeZone();
					}
		}
	}

	/**
	 * An absent setting counts as off through the default of 0.
	 */
	public static boolean isTimeAutomatic(Context c) {
        return Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
    }

	private static void checkExactTimeZone () {
		Calendar mCalendar = Calendar.getInstance();
		TimeZone mTimeZone = mCalendar.getTimeZone();
		// The zone passes if any of three forms matches: the short standard-time name, the long
		// display name or the ID. Display names follow the default locale, so only the ID check is
		// independent of the device language.
		if (!mTimeZone.getDisplayName(false, TimeZone.SHORT).equals(Constants.gmt_plus_5) &&
				!mTimeZone.getDisplayName().equals(Constants.pakistan_standard_time) &&
				!mTimeZone.getID().equals(Constants.asia_zone)) {
			showDateTimeSettingsDialog ();
		}
	}

	/**
	 * Not cancelable and with only a Settings button, which opens the system date settings; any
	 * failure to build or show the dialog is only logged.
	 */
	private static void showDateTimeSettingsDialog () {
		try {
			AlertDialog.Builder optionsDialog = new AlertDialog.Builder (mContext);
			optionsDialog.setMessage("Please check your automatic time and zone")
					.setCancelable(false)
					.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
							mContext.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
						}
					});
			AlertDialog alert = optionsDialog.create();
			alert.show();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
