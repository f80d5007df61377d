/*
 * Defines the app's local SQLite schema of eight tables. Android's SQLiteOpenHelper creates the
 * schema the first time the database is opened and rebuilds it when DB_VERSION rises. Each table
 * is described by public column-name fields plus a private CREATE and DROP statement, and these
 * statements are built from the fields when the helper is constructed. Other code reads the same
 * fields to name columns in its queries. Every table has the shared auto-increment key column
 * named by id, and every other column is declared VARCHAR. onCreate and onUpgrade walk the same
 * list of tables, so a new table needs its create and drop strings added to both.
 */
package com.solrelio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "solrelio.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which here drops
     * every table together with its rows. Lowering it below an installed database's version makes
     * the default onDowngrade throw.
     */
    public static final int DB_VERSION = 24;

    /**
     * Primary key column name reused by all eight tables. Being final and set to a literal makes
     * it a compile-time constant, so the SQL strings below always see its value.
     */
    public final String id = "pk_id";

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Plain INTEGER column used only by the pictures table. The create statement gives it no
     * REFERENCES clause, so SQLite never checks that its value matches any row.
     */
    public final String fk_id = "fk_id";


    //#############################################################################################

    public final String TABLE_ACTIVITY = "PMIUActivities";

    /**
     * Column names of the activity table. ClassActivity carries fields of the same names, and
     * ExportDatabase reads from those to write text files.
     */
    public final String activity_app_version_no = "activity_app_version_no";
    public final String activity_gps_location = "activity_gps_location";
    public final String activity_imei_number = "activity_imei_number";
    public final String activity_date = "activity_date";
    public final String activity_school_emis_code = "activity_school_emis_code";
    public final String activity_data = "activity_data";
    public final String activity_type = "activity_type";
    public final String activity_digital_form_number_unique = "activity_digital_form_number_unique";

    /**
     * Every column is VARCHAR, which SQLite gives TEXT affinity, so dates and form numbers are
     * stored and compared as text.
     */
    private final String sqlCreateActivities = "CREATE TABLE "
            + TABLE_ACTIVITY
            + " ("
            + id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + activity_app_version_no + " VARCHAR, "
            + activity_gps_location + " VARCHAR, "
            + activity_imei_number + " VARCHAR, "
            + activity_date + " VARCHAR, "
            + activity_school_emis_code + " VARCHAR, "
            + activity_data + " VARCHAR, "
            + activity_type + " VARCHAR, "
            + activity_digital_form_number_unique + " VARCHAR "
            + ");";
    /**
     * IF EXISTS lets onUpgrade succeed even when a table is absent from the installed database.
     */
    private final String sqlDropActivities = "DROP TABLE IF EXISTS "
            + TABLE_ACTIVITY
            + ";";


    //#############################################################################################

    public final String TABLE_PICTURES = "PicturesTable";

    public final String picture_name = "picture_name";
    public final String picture_data = "picture_data";

    /**
     * Each picture row carries its name, its data as text and an fk_id tying it to another record.
     */
    private final String sqlCreatePictures = "CREATE TABLE "
            + TABLE_PICTURES
            + " ("
            + id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + fk_id + " INTEGER, "
            + picture_name + " VARCHAR, "
            + picture_data + " VARCHAR "
            + ");";
    private final String sqlDropPictures = "DROP TABLE IF EXISTS "
            + TABLE_PICTURES
            + ";";

    //#############################################################################################

    public final String TABLE_SCHOOL = "SchoolTable";

    public final String mea_id = "mea_id";
    public final String mea_name = "mea_name";
    public final String mea_district = "mea_district";
    public final String emis_code = "emis_code";
    public final String school_name = "school_name";
    public final String school_gps_location = "school_gps_location";
    public final String school_district = "school_district";
    public final String school_level = "school_level";
    public final String school_is_stipend = "school_is_stipend";
    public final String school_is_non_salaried = "school_is_non_salaried";
    public final String school_json_data = "school_json_data";
    public final String school_head_name = "school_head_name";
    public final String school_head_designation = "school_head_designation";
    public final String school_head_phone = "school_head_phone";
    public final String school_head_cnic = "school_head_cnic";
    public final String school_sectioned_regular_teacher_count = "school_sectioned_regular_teacher_count";
    public final String is_ece_school = "is_ece_school";
    public final String school_regular_teacher_count = "school_regular_teacher_count";
    public final String school_contract_teacher_count = "school_contract_teacher_count";
    public final String is_school_security_app_required = "is_school_security_app_required";
    public final String is_bricklin_school_app_required = "is_bricklin_school_app_required";
    public final String amount = "amount";
    public final String date = "recieved_date";
    public final String assignment_type = "assignment_type";


    /**
     * Column order here differs from the field declarations above: level comes before district,
     * and head phone sits near the end. Code that reads cursor columns by position must therefore
     * follow this string, not the field list. Counts and amounts are text, so in SQL the value 10
     * sorts before 9 unless it is cast to a number.
     */
    private final String sqlCreateSchool = "CREATE TABLE "
            + TABLE_SCHOOL
            + " ("
            + id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + mea_id + " VARCHAR, "
            + mea_name + " VARCHAR, "
            + mea_district + " VARCHAR, "
            + emis_code + " VARCHAR, "
            + school_name + " VARCHAR, "
            + school_level + " VARCHAR, "
            + school_district + " VARCHAR, "
            + school_is_stipend + " VARCHAR, "
            + school_is_non_salaried + " VARCHAR, "
            + school_json_data + " VARCHAR, "
            + school_head_name + " VARCHAR, "
            + school_head_designation + " VARCHAR, "
            + school_gps_location + " VARCHAR, "
            + school_sectioned_regular_teacher_count + " VARCHAR, "
            + is_ece_school + " VARCHAR, "
            + school_regular_teacher_count + " VARCHAR, "
            + school_contract_teacher_count + " VARCHAR, "
            + is_school_security_app_required + " VARCHAR, "
            + is_bricklin_school_app_required + " VARCHAR, "
            + assignment_type + " VARCHAR, "
            + school_head_phone + " VARCHAR, "
            + amount + " VARCHAR, "
            + date + " VARCHAR, "
            + school_head_cnic + " VARCHAR "
            + ");";

    private final String sqlDropSchool = "DROP TABLE IF EXISTS "
            + TABLE_SCHOOL
            + ";";

    //#############################################################################################

    public final String TABLE_STAFF = "StaffTable";

    /**
     * Unlike the final columns above, these names are plain mutable fields and not compile-time
     * constants. Their values are read when sqlCreateStaff's initializer runs, so they must stay
     * declared above it, or the statement would contain the text null. Reassigning one after
     * construction changes what callers see, but not the SQL already built.
     */
    public String teacher_id = "teacher_id";
    public String staff_name = "staff_name";
    public String cnic_number = "complaint_date";
    public String staff_designation = "teacher_designation";
    public String staff_category = "staff_category";
    public String staff_is_head = "staff_is_head";

    /**
     * The staff table reuses emis_code from the school table, so staff and school rows share that
     * column name.
     */
    private final String sqlCreateStaff = "CREATE TABLE "
            + TABLE_STAFF
            + " ("
            + id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + teacher_id + " VARCHAR, "
            + staff_name + " VARCHAR, "
            + cnic_number + " VARCHAR, "
            + staff_designation + " VARCHAR, "
            + staff_category + " VARCHAR, "
            + staff_is_head + " VARCHAR, "
            + emis_code + " VARCHAR "
            + ");";

    private final String sqlDropStaff = "DROP TABLE IF EXISTS "
            + TABLE_STAFF
            + ";";


    //#############################################################################################

    public final String TABLE_STUDENT_COUNT = "TableStudentCount";

    /**
     * class_name is shared with the attendance table below, so it must stay declared above both
     * create statements that use it.
     */
    public String male_count = "male_count";
    public String female_count = "female_count";
    public String other_count = "other_count";
    public String class_name = "class_name";

    private final String sqlCreateClassStudentCount = "CREATE TABLE "
            + TABLE_STUDENT_COUNT
            + " ("
            + id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + male_count + " VARCHAR, "
            + female_count + " VARCHAR, "
            + emis_code + " VARCHAR, "
            + class_name + " VARCHAR, "
            + other_count + " VARCHAR "
            + ");";

    private final String sqlDropStudentCount = "DROP TABLE IF EXISTS "
            + TABLE_STUDENT_COUNT
            + ";";


    //#############################################################################################

    public final String TABLE_STUDENT_ATTENDANCE = "StudentAttendanceTable";

    /**
     * Attendance rows name the school column school_emis_code, not emis_code as the other tables
     * do. A query joining attendance with schools must name each side's own column.
     */
    public String sis_student_id = "sis_student_id";
    public String student_name = "student_name";
    public String student_father_name = "student_father_name";
    public String school_emis_code = "school_emis_code";
    public String section_name = "section_name";
    public String class_id = "class_id";

    private final String sqlCreateStudentAttendance = "CREATE TABLE "
            + TABLE_STUDENT_ATTENDANCE
            + " ("
            + id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + sis_student_id + " VARCHAR, "
            + student_name + " VARCHAR, "
            + school_emis_code + " VARCHAR, "
            + student_father_name + " VARCHAR, "
            + class_name + " VARCHAR, "
            + section_name + " VARCHAR, "
            + class_id + " VARCHAR "
            + ");";

    private final String sqlDropStudentAttendance = "DROP TABLE IF EXISTS "
            + TABLE_STUDENT_ATTENDANCE
            + ";";

    //#############################################################################################

    public final String TABLE_SENT = "SentTable";

    /**
     * Three text columns; like the others, these names are mutable and must precede sqlCreateSent.
     */
    public String sent_name = "sent_name";
    public String sent_emis_code = "sent_emis_code";
    public String sent_district = "sent_district";
    private final String sqlCreateSent = "CREATE TABLE "
            + TABLE_SENT
            + " ("
            + id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + sent_name + " VARCHAR, "
            + sent_emis_code + " VARCHAR, "
            + sent_district + " VARCHAR "
            + ");";

    private final String sqlDropSent = "DROP TABLE IF EXISTS "
            + TABLE_SENT
            + ";";

    //#############################################################################################

    public final String TABLE_COMPLAINT = "TableComplaint";

    /**
     * Several field names differ from the column text they hold: categoryName holds category_name
     * and url_picture holds url_pictures. Raw SQL must use the string values, not the field names.
     */
    public final String complaint_id = "complaint_id";
    public final String complaint_date = "complaint_date";
    public final String status_id = "status_id";
    public final String status_str = "status_str";
    public final String status_change_remarks = "status_change_remarks";
    public final String categoryName = "category_name";
    public final String subCategoryName = "sub_category_name";
    public final String resolvedDate = "resolved_date";
    public final String picture = "picture";
    public final String url_picture = "url_pictures";

    private final String sqlCreateComplaint = "CREATE TABLE "
            + TABLE_COMPLAINT
            + " ("
            + id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + complaint_id + " VARCHAR, "
            + complaint_date + " VARCHAR, "
            + status_str + " VARCHAR, "
            + status_change_remarks + " VARCHAR, "
            + picture + " VARCHAR, "
            + emis_code + " VARCHAR, "
            + categoryName + " VARCHAR, "
            + subCategoryName + " VARCHAR, "
            + resolvedDate + " VARCHAR, "
            + url_picture + " VARCHAR, "
            + status_id + " VARCHAR "
            + ");";

    private final String sqlDropComplaint = "DROP TABLE IF EXISTS "
            + TABLE_COMPLAINT
            + ";";

    /**
     * Called by SQLiteOpenHelper only when the database file does not exist yet, and run inside a
     * transaction. A failing statement therefore rolls back every table created before it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // No table declares foreign keys, so the creation order is free.
        db.execSQL(sqlCreateActivities);
        db.execSQL(sqlCreatePictures);
        db.execSQL(sqlCreateSchool);
        db.execSQL(sqlCreateStaff);
        db.execSQL(sqlCreateClassStudentCount);
        db.execSQL(sqlCreateStudentAttendance);
        db.execSQL(sqlCreateSent);
        db.execSQL(sqlCreateComplaint);
    }

    /**
     * Ignores oldVersion and newVersion, so any upgrade, for example from 23 to 24 or from 1 to
     * 24, drops all eight tables and recreates them empty. Stored activities, schools and
     * complaints are discarded, and keeping data across a schema change requires changing this
     * method.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(sqlDropActivities);
        db.execSQL(sqlDropPictures);
        db.execSQL(sqlDropSchool);
        db.execSQL(sqlDropStaff);
        db.execSQL(sqlDropStudentCount);
        db.execSQL(sqlDropStudentAttendance);
        db.execSQL(sqlDropSent);
        db.execSQL(sqlDropComplaint);

        // Reusing onCreate makes the rebuilt schema identical to a fresh install.
        onCreate(db);
    }
}
