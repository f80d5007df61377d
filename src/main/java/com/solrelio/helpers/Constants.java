/*
 * Static configuration shared across the app: status strings, date patterns for SimpleDateFormat,
 * time zone names, numeric field and staff ids, input length limits, screen keys, server endpoints
 * and action result codes. MainContainer.checkExactTimeZone compares the device zone against the
 * three zone strings. MainContainer.initializeOnStartup turns the MAX_LIMIT values into
 * InputFilter.LengthFilter lengths. Changing a string or number here changes what any comparison
 * against it matches.
 */
package com.solrelio.helpers;

public class Constants {

    /**
     * Status strings; all are lowercase except the re-visit value, which is mixed case and
     * contains a hyphen.
     */
    public static final String AT_OUTDATED = "outdated";
    public static final String AT_UNSENT   = "unsent";
    public static final String AT_SENT     = "sent";
    public static final String AT_REVISIT  = "Re-Visit";
    public static final String AT_REVISIT_PARSE = "revisit_";
    public static final String AT_RANDOM = "random";
    /**
     * Compile-time constant, so Java fixes any branch guarded by it when the app is built.
     */
    public static final boolean bTesting     = false;
    /**
     * Patterns for SimpleDateFormat: EEEE gives the full day name, app dates put the day first and
     * server dates put the year first, so moving a date between them means parsing with one
     * pattern and formatting with the other.
     */
    public static final String FORMAT_DAY = "EEEE";
    public static final String FORMAT_DATE_APP = "dd-MM-yyyy";
    public static final String FORMAT_DATE_SERVER = "yyyy-MM-dd";
    public static final String FORMAT_DATE_TIME = "dd-MM-yyyy HH:mm";
    /**
     * Three alternative forms in which the device zone can identify itself; checkExactTimeZone
     * accepts the zone if any one matches its short name, long display name or ID.
     */
    public static String pakistan_standard_time = "Pakistan Standard Time";
    public static String asia_zone = "Asia/Karachi";
    public static String gmt_plus_5 = "GMT+05:00";
    public static final int ZERO             = 0;
    public static final int SIX              = 6;
    /**
     * Ids 1 to 6 for the total and present fields, overall, male and female; the absent and leave
     * ids below reuse the values 1 and 2, so a code alone does not tell which set it belongs to.
     */
    public static final int EDITTEXT_TOTAL = 1;
    public static final int EDITTEXT_PRESENT = 2;
    public static final int EDITTEXT_TOTAL_MALE = 3;
    public static final int EDITTEXT_PRESENT_MALE = 4;
    public static final int EDITTEXT_TOTAL_FEMALE = 5;
    public static final int EDITTEXT_PRESENT_FEMALE = 6;
    /**
     * Character counts used as LengthFilter lengths: 50 for text, 7 for plain numbers, 2 for
     * two-digit and non-teaching fields, 3 for teaching fields.
     */
    public static final int MAX_LIMIT_TEXT = 50;
    public static final int MAX_LIMIT_NUMBER = 7;
    public static final int MAX_LIMIT_NUMBER_TWO = 2;
    public static final int MAX_LIMIT_NUMBER_NON_TEACHING__FILLED_SANCTIONED = 2;
    public static final int MAX_LIMIT_NUMBER_TEACHING_FILLED_SANCTIONED = 3;
    /**
     * Nine characters fit a seven-digit value written with two separators, such as 1,234,567.
     */
    public static final int MAX_LIMIT_NUMBER_WITH_SEPARATOR = 9;
    /**
     * Staff categories numbered 0 to 4, with 0 as the default.
     */
    public static final int STAFF_CAT_DEFAULT = 0;
    public static final int STAFF_CAT_TEMPORARY = 1;
    public static final int STAFF_CAT_TYPE_FIXED = 2;
    public static final int STAFF_CAT_NEWLY_ADDED = 3;
    public static final int STAFF_CAT_LATE_COMERS = 4;
    public static final int EDITTEXT_ABSENT_TYPE = 1;
    public static final int EDITTEXT_LEAVE_SUB_TYPE = 2;
    public static final double MAX_GPS_LOCATION_LIMIT = 0.2;

    /**
     * Screen keys, lowercase with underscores, except the dte-mentoring key, which keeps a hyphen.
     */
    public static final String SCR_APP_DETAILS = "app_details";
    public static final String SCR_DEFAULT_APP_DETAILS = "default_app_details";
    public static final String SCR_CLASSROOMS = "classrooms";
    public static final String SCR_NAZRA_QURAN     ="nazra_quran";
    public static final String SCR_ECE_CLASSROOM   ="ece_classroom";
    public static final String SCR_2ND_SHIFT   ="second_shift";
    public static final String SCR_CURTAILING_ILLEGAL_COLLECTION="curtailing_illegal_collection";
    public static final String SCR_ENROLLMENT_ATTENDANCE_GAP="enrollment_attendance_gap";
    public static final String SCR_DTE_MENTORING_AND_VISITS ="dte-mentoring_and_visits";
    public static final String SCR_SCHOOL_HEALTH_AND_NUTRITION = "school_health_and_nutrition_program";
    public static final String SCR_STIPEND                     = "stipend";
    public static final String SCR_PRESENCE_TEACHER_LEARNING_MATERIAL="presence_of_teacher_learning_material";
    public static final String SCR_SCHOOL_AND_BUILDING_STATUS = "school_and_building_status";
    public static final String SCR_DANGEROUS_BUILDING = "dangerous_building";
    public static final String SCR_VISITS_BY_DISTRICT_ADMINISTRATORS="visits_by_district_administrators";
    public static final String SCR_SCHOOL_AND_STUDENT_CLEANLINESS="school_and_student_cleanliness";
    public static final String SCR_PROVISION_OF_FREE_TEXTBOOKS = "provision_of_free_textbooks";
    public static final String SCR_COMPLAINTS             = "complaints";    
    public static final String SCR_DATE_OBJECT   = "date_object";  
    public static final String SCR_FUNCTIONING_OF_SCHOOL_FACILITIES   = "functioning_of_school_facilities";    
    public static final String SCR_DETAILS_OF_STUDENT_ATTENDANCE  = "details_of_student_attendance";    
    public static final String SCR_TAKE_PICTURES  = "take_pictures";    
    public static final String SCR_DETAILS_OF_ABSENT_TEACHERS="details_of_absent_teachers";    
    public static final String SCR_HEAD_TEACHER_INFO = "head_teacher_info";    
    public static final String SCR_DETAILS_OF_ABSENT_NON_TEACHING="details_of_absent_non_teaching_staff";    
    public static final String SCR_SCHOOL_COUNCIL_FT_RECORD   = "school_council_and_ft_record";    
    public static final String SCR_VISIT_REMARKS  = "visit_remarks";
    /**
     * The system property solrelio.server points the app at another server, such as the stand-in
     * in stubs/.
     */
    private static final String BASE_URL = System.getProperty("solrelio.server", "https://school-monitor.example/api");
    /**
     * Ends with an open mea_imei query parameter, so the device identifier is appended directly to
     * this string; both URLs are built from BASE_URL once, when the class loads, so the system
     * property must be set before the class is first used.
     */
    public static final String URL_SYNC = BASE_URL + "/get_mea_schools_with_teachers/?sec_key=YOUR_SEC_KEY&mea_imei=";
    public static final String URL_SUBMIT = BASE_URL + "/school_lat_long";

    /**
     * Result codes 1 to 11, all distinct and positive, so none can match HandlerAction's unset
     * value of -1.
     */
    public static final int AC_INTERNET                = 1;
    public static final int AC_SAVE_NO_INTERNET        = 2;
    public static final int AC_SUBMIT_SUCCESS          = 3;
    public static final int AC_SUBMIT_ERROR            = 4;
    public static final int AC_SUBMIT_EXCEPTION        = 5;
    public static final int AC_REFRESH_SUCCESS         = 6;
    public static final int AC_REFRESH_ERROR           = 7;
    public static final int AC_REFRESH_NO_DATA         = 8;
    public static final int AC_SUBMIT_DATA_RE_SYNC     = 9;
    public static final int AC_REFRESH_INTERNET_ERROR  = 10;
    public static final int AC_SUBMIT_INTERNET_ERROR   = 11;
}
