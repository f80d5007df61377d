/*
 * Holds one recorded school activity as plain fields and turns it into JSON for sending. The
 * no-argument constructor calls setEmptyValues, so every string starts empty and both doubles
 * start at zero rather than null. getJsonObjectDefault builds device and app details from the
 * shared MainContainer context and the two location strings passed in, while
 * getJsonObjectAppDetails builds a similar object from the fields already stored on this instance.
 */
package com.solrelio.models;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.solrelio.R;
import com.solrelio.helpers.MainContainer;

import org.json.JSONObject;

public class ClassActivity {

    public String pk_id, activity_app_version_no, activity_gps_location, activity_imei_number, activity_date,
            activity_school_emis_code, activity_data, activity_type, activity_digital_form_number_unique;
    public double school_gps_accuracy, distanceDifference;

    public ClassActivity() {
        setEmptyValues();
    }

    public void setEmptyValues() {
        pk_id = "";
        activity_app_version_no = "";
        activity_gps_location = "";
        activity_imei_number = "";
        activity_date = "";
        activity_school_emis_code = "";
        activity_data = "";
        activity_type = "";
        activity_digital_form_number_unique = "";
        school_gps_accuracy = 0;
        distanceDifference = 0;
    }

    /**
     * Any exception in a put ends the try block early, so the returned object holds only the keys
     * put before it; if reading the device id fails, the object comes back empty.
     */
    public JSONObject getJsonObjectDefault(String maxGps, String minGps){
        JSONObject t_jsonObject = new JSONObject();
        try {
            t_jsonObject.put("imei_number", ((TelephonyManager) MainContainer.mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
            t_jsonObject.put("app_version_no", MainContainer.mContext.getResources().getString(R.string.app_version_name));
            t_jsonObject.put("gps_location", maxGps);
            t_jsonObject.put("network_location", minGps);
        }catch (Exception ignored){
            ignored.printStackTrace();
        }

        return t_jsonObject;
    }

    public JSONObject getJsonObjectAppDetails() {

        JSONObject t_jsonObject = new JSONObject();
        try {
            t_jsonObject.put("mea_imei_code", activity_imei_number);
            t_jsonObject.put("app_version_no", activity_app_version_no);
            // With no comma in activity_gps_location, the longitude is sent empty.
            t_jsonObject.put("latitude", activity_gps_location.split(",")[0]);
            t_jsonObject.put("longitude", activity_gps_location.contains(",") ? activity_gps_location.split(",")[1] : "");
            t_jsonObject.put("digital_form_number_unique", activity_digital_form_number_unique);
            // Doubles become text through string concatenation, so the default zero is sent as
            // "0.0".
            t_jsonObject.put("gps_accuracy", school_gps_accuracy + "");
            t_jsonObject.put("distance_difference", distanceDifference + "");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return t_jsonObject;
    }
}
