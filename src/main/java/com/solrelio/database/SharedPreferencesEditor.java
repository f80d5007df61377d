/*
 * Wraps Android SharedPreferences to keep sync status, an update-check timestamp, a store version
 * and user details, all as strings. Every setter writes its keys with a synchronous commit and
 * returns whether it succeeded. Every getter falls back to a fixed value when the key is missing
 * or reading throws. Most keys live in the SyncDetails file; the random-schools flag has its own
 * file, and user details go to UserDetails. Dates use one pattern and an English locale, so
 * setLastUpdate and isUpdateNeeded read and write the same format.
 */
package com.solrelio.database;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SharedPreferencesEditor {

    private final String FM_SYNC_DATE_TIME = "dd-MM-yyyy HH:mm:ss";

    private Context context = null;
    private Locale locale = null;

    public SharedPreferencesEditor(Context context) {
        this.context = context;
        // A fixed English locale keeps formatted dates in the same digits whatever the device
        // locale, so stored strings still parse later.
        this.locale = Locale.ENGLISH;
    }

    private final String PREF_FILE_SYNC = "SyncDetails";
    private final String PREF_LAST_SYNC_DATE = "LastSyncDate";
    public boolean setLastSyncDate(String lastSyncDate) {
        boolean result = false;

        try {
            SharedPreferences shared = context.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.putString(PREF_LAST_SYNC_DATE, lastSyncDate);

            // commit writes synchronously and returns false if the write failed; an exception also
            // leaves the result false.
            result = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    public String getLastSyncDate() {
        String result = "";

        try {
            SharedPreferences shared = context.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE);
            // An empty string means no sync date was ever stored.
            result = shared.getString(PREF_LAST_SYNC_DATE, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private final String PREF_IS_SYNCING = "IsSyncing";
    private final String PREF_DATA_OUTDATED = "IsDataOutdated";
    public boolean setIsDataOutdated(String isDataOutdated) {
        boolean result = false;

        try {
            SharedPreferences shared = context.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.putString(PREF_DATA_OUTDATED, isDataOutdated);

            result = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    public boolean setIsSyncing(String isSyncing) {
        boolean result = false;

        try {
            SharedPreferences shared = context.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.putString(PREF_IS_SYNCING, isSyncing);

            result = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    public boolean getIsSyncing() {
        // Starting at true means an exception while reading reports a sync as in progress.
        boolean result = true;

        try {
            SharedPreferences shared = context.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE);
            // Only the exact text false, or a missing key, reads as not syncing. Any other stored
            // string, such as False or 0, reads as syncing.
            result = !(shared.getString(PREF_IS_SYNCING, "false").equals("false"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private final String PREF_IS_RANDOM_SCHOOLS = "IsRandomScools";
    public boolean setIsRandom(String isRandom) {
        boolean result = false;

        try {
            // This flag lives in its own preference file, named the same as its key, rather than
            // in SyncDetails.
            SharedPreferences shared = context.getSharedPreferences(PREF_IS_RANDOM_SCHOOLS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.putString(PREF_IS_RANDOM_SCHOOLS, isRandom);

            result = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    public boolean getIsRandom() {
        boolean result = true;

        try {
            SharedPreferences shared = context.getSharedPreferences(PREF_IS_RANDOM_SCHOOLS, Context.MODE_PRIVATE);
            // Any stored value other than 0 reads as true, for example 1 or false. A missing key
            // reads as false, and an exception leaves the result true.
            result = !(shared.getString(PREF_IS_RANDOM_SCHOOLS, "0").equals("0"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private final String PREF_UPDATE_CHECKED = "UpdateChecked";
    public boolean isUpdateNeeded() {
        try {
            SharedPreferences shared = context.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE);
            SimpleDateFormat sdf = new SimpleDateFormat(FM_SYNC_DATE_TIME, locale);
            // Formatting and then parsing the current time drops milliseconds, so it has the same
            // precision as the stored string.
            Date currentDate = sdf.parse(sdf.format(Calendar.getInstance().getTime()));

            String lastUpdated = shared.getString(PREF_UPDATE_CHECKED, "");
            if (lastUpdated.length() > 0) {
                Date lastSyncDate = sdf.parse(lastUpdated);
                long difference = currentDate.getTime() - lastSyncDate.getTime();
                // This is integer division by twelve hours, 43,200,000 ms, which fits in an int.
                // Only two or more whole periods return true: 30 hours gives 2 and true, while 23
                // hours gives 1 and false. A clock set back gives a negative value and false.
                long duration = difference / (12*3600*1000);

                return duration > 1;
            }

            // A missing check time means a check is due; a parse failure also falls through to
            // true below.
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }
    public boolean setLastUpdate() {
        boolean result = false;

        try {
            SharedPreferences shared = context.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();

            // Stores the current time in SyncDetails under the key isUpdateNeeded reads, which
            // restarts its waiting period.
            editor.putString(PREF_UPDATE_CHECKED, new SimpleDateFormat(FM_SYNC_DATE_TIME, locale).format(Calendar.getInstance().getTime()));
            result = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private final String PREF_PLAYSTORE_VERSION = "PlayStoreVersion";
    public boolean setPlayStoreVersion(String version) {
        boolean result = false;

        try {
            SharedPreferences shared = context.getSharedPreferences(PREF_FILE_SYNC, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.putString(PREF_PLAYSTORE_VERSION, version);

            result = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private final String PREF_FILE_USER = "UserDetails";
    private final String PREF_MEA_NAME = "MEAName";
    private final String PREF_MEA_DISTRICT = "MEADistrict";

    public boolean updateUserInformation(String MEAName, String MEADistrict) {
        boolean result = false;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(FM_SYNC_DATE_TIME, locale);
            SharedPreferences shared = context.getSharedPreferences(PREF_FILE_USER, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();

            // This writes the update-check key into UserDetails, not SyncDetails, so it has no
            // effect on isUpdateNeeded.
            editor.putString(PREF_UPDATE_CHECKED, sdf.format(Calendar.getInstance().getTime()));

            editor.putString(PREF_MEA_NAME, MEAName);
            editor.putString(PREF_MEA_DISTRICT, MEADistrict);

            result = editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
