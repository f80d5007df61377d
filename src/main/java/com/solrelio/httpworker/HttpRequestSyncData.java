/*
 * httpRequestSyncData marks a sync as running in the shared preferences and fetches the answer for
 * this IMEI. Only after that answer parses and holds a schools array does it wipe the local tables
 * and refill them school by school through insertSchool. insertSchool stores the school row and
 * then its teachers, class counts, students and complaints, each tied to the school by emis_code.
 * After the inserts, the sync date, the random flag and the MEA name and district are saved, and
 * the result goes to MainContainer's action code and message. readResponse is shared with
 * HttpRequestSubmit to read any answer as text.
 */
package com.solrelio.httpworker;

import android.content.Context;

import com.solrelio.database.SharedPreferencesEditor;
import com.solrelio.helpers.Constants;
import com.solrelio.helpers.MainContainer;
import com.solrelio.models.ClassClassStudentCount;
import com.solrelio.models.ClassComplaint;
import com.solrelio.models.ClassSchool;
import com.solrelio.models.ClassStaff;
import com.solrelio.models.ClassStudentAttendance;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Downloads the schools assigned to this phone's IMEI and replaces the local reference tables
 * with them. Blocks while it works, so run it on a background thread; the outcome is left in
 * MainContainer.mActionCode and mActionString.
 */
public class HttpRequestSyncData {
    private Context mContext = null;

    public HttpRequestSyncData(Context context) {
        mContext = context;
    }

    public void httpRequestSyncData() {
        // Offline, it returns before the syncing flag is touched.
        if (!MainContainer.isInternetAvailable()) {
            MainContainer.mActionCode = Constants.AC_REFRESH_INTERNET_ERROR;
            MainContainer.mActionString = "No Internet Connection\nPlease Connect to Internet and Try Again";
            return;
        }
        SharedPreferencesEditor sharedPreferencesEditor = new SharedPreferencesEditor(mContext);
        // The flag is set to "true" before the request and back to "false" after the try block, on
        // success and on a caught failure alike.
        sharedPreferencesEditor.setIsSyncing("true");
        try {
            // The IMEI is appended directly to Constants.URL_SYNC to form the request URL.
            HttpURLConnection connection = (HttpURLConnection) new URL(Constants.URL_SYNC + MainContainer.mImeiNumber).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            JSONObject response = new JSONObject(readResponse(connection));
            // A missing "schools" array or unparsable text throws here, before resetData. The
            // stored schools then stay as they were and the error code is set.
            JSONArray schools = response.getJSONArray("schools");

            // From here on the old data is gone. If an insert throws, only the schools stored
            // before it remain and the error code is set.
            MainContainer.mDatabase.resetData();
            for (int i = 0; i < schools.length(); i++)
                insertSchool(response, schools.getJSONObject(i));

            // The date uses the same pattern and locale as the visit dates in ActivityMain.
            sharedPreferencesEditor.setLastSyncDate(new SimpleDateFormat(Constants.FORMAT_DATE_TIME, MainContainer.mLocale).format(Calendar.getInstance().getTime()));
            // A missing is_random is stored as "0".
            sharedPreferencesEditor.setIsRandom(response.optString("is_random", "0"));
            sharedPreferencesEditor.updateUserInformation(response.optString("mea_name"), response.optString("mea_district"));

            // An empty list still counts as a finished sync: the tables are emptied and the date
            // updated, but the code reports that no school is assigned.
            if (schools.length() == 0) {
                MainContainer.mActionCode = Constants.AC_REFRESH_NO_DATA;
                MainContainer.mActionString = "No School is Assigned to this Device";
            } else {
                MainContainer.mActionCode = Constants.AC_REFRESH_SUCCESS;
                MainContainer.mActionString = "Data Synced Successfully";
            }
        } catch (Exception e) {
            e.printStackTrace();
            MainContainer.mActionCode = Constants.AC_REFRESH_ERROR;
            MainContainer.mActionString = "Sorry Your Request Cannot Be Processed\nPlease Try Again Later";
        }
        sharedPreferencesEditor.setIsSyncing("false");
    }

    /**
     * Stores one school with its teachers, class counts, students and complaints. The MEA fields
     * come from the top of the answer, the rest from the school's own object.
     */
    private void insertSchool(JSONObject mea, JSONObject school) throws Exception {
        ClassSchool classSchool = new ClassSchool();
        classSchool.mea_id = mea.optString("mea_id");
        classSchool.mea_name = mea.optString("mea_name");
        classSchool.mea_district = mea.optString("mea_district");
        // emis_code is the only required field, since getString throws without it. optString fills
        // every other absent field with an empty string.
        classSchool.emis_code = school.getString("emis_code");
        classSchool.school_name = school.optString("school_name");
        classSchool.school_level = school.optString("school_level");
        classSchool.school_district = school.optString("school_district");
        // These flags default to "0" when absent, so ActivityMain treats such a school as neither
        // stipend, non-salaried nor ECE. The JSON data defaults to an empty object.
        classSchool.school_is_stipend = school.optString("school_is_stipend", "0");
        classSchool.school_is_non_salaried = school.optString("school_is_non_salaried", "0");
        classSchool.school_json_data = school.optString("school_json_data", "{}");
        classSchool.school_head_name = school.optString("school_head_name");
        classSchool.school_head_designation = school.optString("school_head_designation");
        classSchool.school_head_phone = school.optString("school_head_phone");
        classSchool.school_head_cnic = school.optString("school_head_cnic");
        classSchool.school_gps_location = school.optString("school_gps_location");
        classSchool.school_sectioned_regular_teacher_count = school.optString("school_sectioned_regular_teacher_count");
        classSchool.is_ece_school = school.optString("is_ece_school", "0");
        classSchool.school_regular_teacher_count = school.optString("school_regular_teacher_count");
        classSchool.school_contract_teacher_count = school.optString("school_contract_teacher_count");
        classSchool.is_school_security_app_required = school.optString("is_school_security_app_required");
        classSchool.is_bricklin_school_app_required = school.optString("is_bricklin_school_app_required");
        classSchool.assignment_type = school.optString("assignment_type");
        classSchool.amount = school.optString("amount");
        classSchool.date = school.optString("date");
        MainContainer.mDatabase.insertSchool(classSchool);

        // optJSONArray gives null when the list is absent, and the null check in each loop
        // condition then stores no rows.
        JSONArray teachers = school.optJSONArray("teachers");
        for (int i = 0; teachers != null && i < teachers.length(); i++) {
            JSONObject teacher = teachers.getJSONObject(i);
            ClassStaff classStaff = new ClassStaff();
            // Teacher, class-count, student and complaint rows are all keyed by the school's
            // emis_code.
            classStaff.school_id = classSchool.emis_code;
            classStaff.teacher_id = teacher.optString("teacher_id");
            classStaff.staff_name = teacher.optString("staff_name");
            classStaff.cnic_number = teacher.optString("cnic_number");
            classStaff.staff_designation = teacher.optString("staff_designation");
            classStaff.staff_category = teacher.optString("staff_category");
            classStaff.staff_is_head = teacher.optString("staff_is_head");
            MainContainer.mDatabase.insertTeacher(classStaff);
        }

        JSONArray classes = school.optJSONArray("class_student_count");
        for (int i = 0; classes != null && i < classes.length(); i++) {
            JSONObject count = classes.getJSONObject(i);
            ClassClassStudentCount classStudentCount = new ClassClassStudentCount();
            classStudentCount.school_id = classSchool.emis_code;
            classStudentCount.class_name = count.optString("class_name");
            classStudentCount.male_count = count.optString("male_count");
            classStudentCount.female_count = count.optString("female_count");
            classStudentCount.other_count = count.optString("other_count");
            MainContainer.mDatabase.insertClassStudentCount(classStudentCount);
        }

        JSONArray students = school.optJSONArray("students");
        for (int i = 0; students != null && i < students.length(); i++) {
            JSONObject student = students.getJSONObject(i);
            ClassStudentAttendance classStudentAttendance = new ClassStudentAttendance();
            classStudentAttendance.school_emis_code = classSchool.emis_code;
            classStudentAttendance.sis_student_id = student.optString("sis_student_id");
            classStudentAttendance.student_name = student.optString("student_name");
            classStudentAttendance.student_father_name = student.optString("student_father_name");
            classStudentAttendance.class_name = student.optString("class_name");
            classStudentAttendance.section_name = student.optString("section_name");
            classStudentAttendance.class_id = student.optString("class_id");
            MainContainer.mDatabase.insertClassStudentAttendance(classStudentAttendance);
        }

        JSONArray complaints = school.optJSONArray("complaints");
        for (int i = 0; complaints != null && i < complaints.length(); i++) {
            JSONObject complaint = complaints.getJSONObject(i);
            ClassComplaint classComplaint = new ClassComplaint();
            classComplaint.school_id = classSchool.emis_code;
            classComplaint.complaint_id = complaint.optString("complaint_id");
            classComplaint.complaint_date = complaint.optString("complaint_date");
            classComplaint.status_str = complaint.optString("status_str");
            classComplaint.status_id = complaint.optString("status_id");
            classComplaint.status_change_remarks = complaint.optString("status_change_remarks");
            classComplaint.picture = complaint.optString("picture");
            classComplaint.categoryName = complaint.optString("category_name");
            classComplaint.subCategoryName = complaint.optString("sub_category_name");
            classComplaint.resolvedDate = complaint.optString("resolved_date");
            classComplaint.url_picture = complaint.optString("url_picture");
            MainContainer.mDatabase.insertComplaints(classComplaint);
        }
    }

    /**
     * Reads the whole answer as UTF-8 text, from the error stream when the server answers an
     * error status.
     */
    static String readResponse(HttpURLConnection connection) throws Exception {
        // Codes below 400 read the normal body, and from 400 up the error body is read. A 500
        // answer's JSON can therefore still be parsed by the caller.
        InputStream inputStream = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies the body in 8 KB chunks until read returns no more bytes.
        for (int n; (n = inputStream.read(buffer)) > 0; )
            outputStream.write(buffer, 0, n);
        inputStream.close();
        // The connection is closed after reading, so each request opens a new one.
        connection.disconnect();
        // The collected bytes are decoded as UTF-8.
        return outputStream.toString("UTF-8");
    }
}
