/*
 * Stores and reads the app's local SQLite data through DbHelper: schools, staff, class student
 * counts, student attendance rows, complaints, sent-school records, and activities with their
 * pictures. Public methods open the database themselves, run their queries through SQLiteDatabase
 * and close the helper again before a normal return, so callers do not wrap them in open and
 * close; selectAllActivities skips both when saveConnection is true, which deleteOldData uses to
 * keep one connection across its loop. Table and column names all come from the DbHelper instance,
 * and the PROJECTION arrays built in the constructor fix which columns each query reads. Writes go
 * through private createContentValues helpers that map model fields to columns, and reads walk a
 * cursor and fill new model objects. Activity dates are kept in the database as yyyy-MM-dd
 * HH:mm:ss text so SQL can compare them, and are converted from and back to dd-MM-yyyy HH:mm on
 * the way in and out.
 */
package com.solrelio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.solrelio.helpers.MainContainer;
import com.solrelio.models.ClassActivity;
import com.solrelio.models.ClassClassStudentCount;
import com.solrelio.models.ClassComplaint;
import com.solrelio.models.ClassPicture;
import com.solrelio.models.ClassSchool;
import com.solrelio.models.ClassSent;
import com.solrelio.models.ClassStaff;
import com.solrelio.models.ClassStudentAttendance;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DbAdapter {
    private Context mContext = null;
    /**
     * Supplies every table and column name used below as well as the connection; it is created
     * once per adapter and reused by each open and close.
     */
    private DbHelper mDbHelper = null;
    /**
     * Reassigned on every open() call; each method uses it only between its own open() and
     * close(), except selectAllActivities with saveConnection true, which relies on the caller's
     * open().
     */
    private SQLiteDatabase mDb = null;

    /**
     * Columns read by selectAllActivities. Every name that loop looks up with
     * getColumnIndexOrThrow must appear here, or the lookup throws and the method returns null.
     */
    public final String[] PROJECTION_ACTIVITIES;

    /**
     * Columns read by selectAllPictures; picture_data is read as a blob, the others as int or
     * text.
     */
    public final String[] PROJECTION_PICTURES;

    /**
     * Shared by every school query. selectAllSchools reads each of these columns, while the
     * name-and-code lists read only school_name, emis_code and assignment_type, so removing a
     * column here breaks selectAllSchools first.
     */
    public final String[] PROJECTION_SCHOOL;

    /**
     * Columns read by selectAllTeachers; emis_code holds the school code that
     * createContentValuesTeacher copies from school_id.
     */
    public final String[] PROJECTION_STAFF;

    /**
     * Columns read by both selectClassStudentCount overloads.
     */
    public final String[] PROJECTION_STUDENT_COUNT;

    /**
     * Columns read by selectClassStudentAttendance; this table keys the school by school_emis_code
     * rather than emis_code.
     */
    public final String[] PROJECTION_STUDENT_ATTENDANCE;

    /**
     * insertSent passes this only to test whether a row exists; selectAllSent reads all four
     * columns.
     */
    public final String[] PROJECTION_SENT;

    /**
     * Columns read by selectAllComplaint, where the school code again sits in emis_code.
     */
    public final String[] PROJECTION_COMPLAINT;


    /**
     * No database is opened here. The projection arrays are built only after mDbHelper exists
     * because each entry reads one of its column-name fields.
     */
    public DbAdapter(Context _context) {
        mContext = _context;
        mDbHelper = new DbHelper(mContext);

        PROJECTION_ACTIVITIES = new String[]{
                mDbHelper.id,
                mDbHelper.activity_app_version_no,
                mDbHelper.activity_gps_location,
                mDbHelper.activity_imei_number,
                mDbHelper.activity_date,
                mDbHelper.activity_school_emis_code,
                mDbHelper.activity_data,
                mDbHelper.activity_type,
                mDbHelper.activity_digital_form_number_unique};

        PROJECTION_PICTURES = new String[]{
                mDbHelper.id,
                mDbHelper.fk_id,
                mDbHelper.picture_name,
                mDbHelper.picture_data,
        };

        PROJECTION_SCHOOL = new String[]{
                mDbHelper.id,
                mDbHelper.mea_id,
                mDbHelper.mea_name,
                mDbHelper.school_level,
                mDbHelper.mea_district,
                mDbHelper.emis_code,
                mDbHelper.school_name,
                mDbHelper.school_district,
                mDbHelper.school_is_stipend,
                mDbHelper.school_is_non_salaried,
                mDbHelper.school_json_data,
                mDbHelper.school_head_name,
                mDbHelper.school_head_designation,
                mDbHelper.school_head_phone,
                mDbHelper.school_head_cnic,
                mDbHelper.school_gps_location,
                mDbHelper.school_regular_teacher_count,
                mDbHelper.school_contract_teacher_count,
                mDbHelper.school_sectioned_regular_teacher_count,
                mDbHelper.is_ece_school,
                mDbHelper.is_school_security_app_required,
                mDbHelper.is_bricklin_school_app_required,
                mDbHelper.amount,
                mDbHelper.date,
                mDbHelper.assignment_type
        };

        PROJECTION_STAFF = new String[]{
            mDbHelper.id,
            mDbHelper.teacher_id,
            mDbHelper.staff_name,
            mDbHelper.cnic_number,
            mDbHelper.staff_designation,
            mDbHelper.staff_category,
            mDbHelper.staff_is_head,
            mDbHelper.emis_code,
        };

        PROJECTION_STUDENT_COUNT = new String[]{
                mDbHelper.id,
                mDbHelper.male_count,
                mDbHelper.female_count,
                mDbHelper.other_count,
                mDbHelper.class_name,
                mDbHelper.emis_code,
        };

        PROJECTION_STUDENT_ATTENDANCE = new String[]{
                mDbHelper.id,
                mDbHelper.sis_student_id,
                mDbHelper.student_name,
                mDbHelper.student_father_name,
                mDbHelper.school_emis_code,
                mDbHelper.class_name,
                mDbHelper.section_name,
                mDbHelper.class_id,
        };

        PROJECTION_SENT = new String[]{
                mDbHelper.id,
                mDbHelper.sent_name,
                mDbHelper.sent_emis_code,
                mDbHelper.sent_district
        };

        PROJECTION_COMPLAINT = new String[]{
                mDbHelper.id,
                mDbHelper.complaint_id,
                mDbHelper.complaint_date,
                mDbHelper.status_str,
                mDbHelper.status_change_remarks,
                mDbHelper.picture,
                mDbHelper.emis_code,
                mDbHelper.categoryName,
                mDbHelper.subCategoryName,
                mDbHelper.resolvedDate,
                mDbHelper.url_picture,
                mDbHelper.status_id,
        };
    }

    /**
     * getWritableDatabase lets DbHelper create or upgrade the database file on first use.
     * Returning this lets callers chain the call, though every method in this class calls open
     * itself.
     */
    public DbAdapter open() throws SQLException {
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closing the helper closes the database mDb points to. Any exception is printed and
     * swallowed, so a failed close never reaches the methods that call it at their end.
     */
    public void close() {
        try {
            mDbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the school table holds at least one row, which is how a populated database
     * is detected. Any exception, including one thrown by open, yields false rather than
     * propagating.
     */
    public boolean isApplicationInitialized() {
        try {
            open();
            String query = null;
            // The selection is null, so the whole table is queried; only whether moveToFirst
            // succeeds matters, no column is read.
            Cursor c = mDb.query(mDbHelper.TABLE_SCHOOL, PROJECTION_SCHOOL,
                    query, null, null, null, null, null);
            boolean has = false;
            if (c != null && c.moveToFirst()) {
                has = true;
            }
            if (c != null) c.close();
            close();
            return has;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Empties the school, staff, student count, student attendance and complaint tables.
     * Activities, pictures and sent records stay; resetSentSchools clears the sent table on its
     * own. There is no try block, so an SQL error reaches the caller and the helper is left open.
     */
    public void resetData() {
        open();
        mDb.execSQL("delete from " + mDbHelper.TABLE_SCHOOL);
        mDb.execSQL("delete from " + mDbHelper.TABLE_STAFF);
        mDb.execSQL("delete from " + mDbHelper.TABLE_STUDENT_COUNT);
        mDb.execSQL("delete from " + mDbHelper.TABLE_STUDENT_ATTENDANCE);
        mDb.execSQL("delete from " + mDbHelper.TABLE_COMPLAINT);
        close();
    }

    /**
     * Clears every sent record, after which insertSent no longer finds any code as already
     * present.
     */
    public void resetSentSchools() {
        open();
        mDb.execSQL("delete from " + mDbHelper.TABLE_SENT);
        close();
    }

    /**
     * Storage pattern for activity dates. Its fields run from year down to second with fixed
     * widths, so plain text comparison in SQL orders the dates correctly, which the cutoff in
     * deleteOldData depends on.
     */
    public final String FORMATE_DATE_SQL = "yyyy-MM-dd HH:mm:ss";

    /**
     * Returns the new activity row id, or -1 if any step throws. Picture rows are written only
     * when activity_type is exactly "unsent", each linked to the new activity through fk_id; for
     * other types the picture list is not read.
     */
    public long insertActivity(ClassActivity _classActivity, ArrayList<ClassPicture> _listPictures) {
        long res = -1;
        try {
            open();
            // The date is rewritten in place on the caller's object before the values are built,
            // then converted back after close, so on success the caller's object ends up with the
            // dd-MM-yyyy HH:mm text it passed in.
            _classActivity.activity_date = convertDateJavaToSQL(_classActivity.activity_date);
            ContentValues values = createContentValuesActivity(_classActivity);

            res = mDb.insert(mDbHelper.TABLE_ACTIVITY, null, values);

            if (_classActivity.activity_type.equals("unsent")) {
                for (ClassPicture classPicture : _listPictures) {
                    // The row id is narrowed to int for fk_id, which keeps its value while row ids
                    // stay below 2147483648.
                    values = createContentValuesPicture(classPicture, (int) res);
                    mDb.insert(mDbHelper.TABLE_PICTURES, null, values);
                }
            }
            close();
            _classActivity.activity_date = convertDateSQLToJava(_classActivity.activity_date);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return res;
    }

    /**
     * Every activity field except pk_id is mapped, so SQLite assigns the row id on insert.
     */
    private ContentValues createContentValuesActivity(ClassActivity _classActivity) {
        ContentValues values = new ContentValues();
        values.put(mDbHelper.activity_app_version_no, _classActivity.activity_app_version_no);
        values.put(mDbHelper.activity_gps_location, _classActivity.activity_gps_location);
        values.put(mDbHelper.activity_imei_number, _classActivity.activity_imei_number);
        values.put(mDbHelper.activity_date, _classActivity.activity_date);
        values.put(mDbHelper.activity_school_emis_code, _classActivity.activity_school_emis_code);
        values.put(mDbHelper.activity_data, _classActivity.activity_data);
        values.put(mDbHelper.activity_type, _classActivity.activity_type);
        values.put(mDbHelper.activity_digital_form_number_unique, _classActivity.activity_digital_form_number_unique);
        return values;
    }

    /**
     * The fk value ties the picture to an activity row; deleteActivity and deleteOldData remove
     * pictures by matching this column, and selectAllPictures reads them back by it.
     */
    private ContentValues createContentValuesPicture(ClassPicture _classPicture, int _fk) {
        ContentValues values = new ContentValues();
        values.put(mDbHelper.fk_id, _fk);
        values.put(mDbHelper.picture_name, _classPicture.pictureParameter);
        values.put(mDbHelper.picture_data, _classPicture.byteArrayPicture);
        return values;
    }

    /**
     * Same open, insert, close sequence as the other insert methods; the result is the new row id,
     * or -1 when insert fails or anything throws.
     */
    public long insertSchool(ClassSchool _classSchool) {
        long res = -1;
        try {
            open();
            ContentValues values = createContentValuesSchool(_classSchool);
            res = mDb.insert(mDbHelper.TABLE_SCHOOL, null, values);
            close();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return res;
    }

    /**
     * pk_id is left out, so the same values serve both insertSchool and updateSchool without
     * touching the row id.
     */
    private ContentValues createContentValuesSchool(ClassSchool _classSchool) {
        ContentValues values = new ContentValues();
        values.put(mDbHelper.mea_id, _classSchool.mea_id);
        values.put(mDbHelper.mea_name, _classSchool.mea_name);
        values.put(mDbHelper.mea_district, _classSchool.mea_district);
        values.put(mDbHelper.school_name, _classSchool.school_name);
        values.put(mDbHelper.emis_code, _classSchool.emis_code);
        values.put(mDbHelper.school_level, _classSchool.school_level);
        values.put(mDbHelper.school_district, _classSchool.school_district);
        values.put(mDbHelper.school_is_stipend, _classSchool.school_is_stipend);
        values.put(mDbHelper.school_is_non_salaried, _classSchool.school_is_non_salaried);
        values.put(mDbHelper.school_json_data, _classSchool.school_json_data);
        values.put(mDbHelper.school_head_name, _classSchool.school_head_name);
        values.put(mDbHelper.school_head_designation, _classSchool.school_head_designation);
        values.put(mDbHelper.school_head_phone, _classSchool.school_head_phone);
        values.put(mDbHelper.school_head_cnic, _classSchool.school_head_cnic);
        values.put(mDbHelper.school_sectioned_regular_teacher_count, _classSchool.school_sectioned_regular_teacher_count);
        values.put(mDbHelper.is_ece_school, _classSchool.is_ece_school);
        values.put(mDbHelper.school_regular_teacher_count, _classSchool.school_regular_teacher_count);
        values.put(mDbHelper.school_contract_teacher_count, _classSchool.school_contract_teacher_count);
        values.put(mDbHelper.is_school_security_app_required, _classSchool.is_school_security_app_required);
        values.put(mDbHelper.is_bricklin_school_app_required, _classSchool.is_bricklin_school_app_required);
        values.put(mDbHelper.assignment_type, _classSchool.assignment_type);
        values.put(mDbHelper.school_gps_location, _classSchool.school_gps_location);
        values.put(mDbHelper.amount, _classSchool.amount);
        values.put(mDbHelper.date, _classSchool.date);
        return values;
    }

    /**
     * Stores one staff member; returns the row id, or -1 on a failed insert or caught exception.
     */
    public long insertTeacher(ClassStaff classStaff) {
        long res = -1;
        try {
            open();
            ContentValues values = createContentValuesTeacher(classStaff);
            res = mDb.insert(mDbHelper.TABLE_STAFF, null, values);
            close();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return res;
    }

    /**
     * Stores one class's counts; returns the row id, or -1 on failure.
     */
    public long insertClassStudentCount(ClassClassStudentCount _classStudentCount) {
        long res = -1;
        try {
            open();
            ContentValues values = createContentValuesStudentCount(_classStudentCount);
            res = mDb.insert(mDbHelper.TABLE_STUDENT_COUNT, null, values);
            close();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return res;
    }

    /**
     * Stores one student attendance row; returns the row id, or -1 on failure.
     */
    public long insertClassStudentAttendance(ClassStudentAttendance _classStudentAttendance) {
        long res = -1;
        try {
            open();
            ContentValues values = createContentValuesStudentAttendance(_classStudentAttendance);
            res = mDb.insert(mDbHelper.TABLE_STUDENT_ATTENDANCE, null, values);
            close();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return res;
    }

    /**
     * Stores one complaint; returns the row id, or -1 on failure.
     */
    public long insertComplaints(ClassComplaint classComplaint) {
        long res = -1;
        try {
            open();
            ContentValues values = createContentValuesComplaint(classComplaint);
            res = mDb.insert(mDbHelper.TABLE_COMPLAINT, null, values);
            close();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return res;
    }

    /**
     * The model's school_id goes into the emis_code column, which selectAllComplaint and
     * deleteComplaint filter on.
     */
    private ContentValues createContentValuesComplaint(ClassComplaint _classComplaint) {
        ContentValues values = new ContentValues();
        values.put(mDbHelper.emis_code, _classComplaint.school_id);
        values.put(mDbHelper.complaint_id, _classComplaint.complaint_id);
        values.put(mDbHelper.complaint_date, _classComplaint.complaint_date);
        values.put(mDbHelper.picture, _classComplaint.picture);
        values.put(mDbHelper.status_str, _classComplaint.status_str);
        values.put(mDbHelper.status_id, _classComplaint.status_id);
        values.put(mDbHelper.status_change_remarks, _classComplaint.status_change_remarks);
        values.put(mDbHelper.categoryName, _classComplaint.categoryName);
        values.put(mDbHelper.subCategoryName, _classComplaint.subCategoryName);
        values.put(mDbHelper.resolvedDate, _classComplaint.resolvedDate);
        values.put(mDbHelper.url_picture, _classComplaint.url_picture);
        return values;
    }

    /**
     * school_id is written to emis_code, the column selectAllTeachers and getTeacherId match
     * against.
     */
    private ContentValues createContentValuesTeacher(ClassStaff classStaff) {
        ContentValues values = new ContentValues();
        values.put(mDbHelper.staff_name, classStaff.staff_name);
        values.put(mDbHelper.emis_code, classStaff.school_id);
        values.put(mDbHelper.teacher_id, classStaff.teacher_id);
        values.put(mDbHelper.cnic_number, classStaff.cnic_number);
        values.put(mDbHelper.staff_designation, classStaff.staff_designation);
        values.put(mDbHelper.staff_category, classStaff.staff_category);
        values.put(mDbHelper.staff_is_head, classStaff.staff_is_head);
        return values;
    }

    /**
     * school_id again lands in emis_code; both selectClassStudentCount overloads filter on it.
     */
    private ContentValues createContentValuesStudentCount(ClassClassStudentCount _classStudentCount) {
        ContentValues values = new ContentValues();
        values.put(mDbHelper.emis_code, _classStudentCount.school_id);
        values.put(mDbHelper.male_count, _classStudentCount.male_count);
        values.put(mDbHelper.female_count, _classStudentCount.female_count);
        values.put(mDbHelper.other_count, _classStudentCount.other_count);
        values.put(mDbHelper.class_name, _classStudentCount.class_name);
        return values;
    }

    /**
     * Unlike staff and counts, this table keeps the school code under school_emis_code, and
     * selectClassStudentAttendance queries that column.
     */
    private ContentValues createContentValuesStudentAttendance(ClassStudentAttendance _classStudentAttendance) {
        ContentValues values = new ContentValues();
        values.put(mDbHelper.sis_student_id, _classStudentAttendance.sis_student_id);
        values.put(mDbHelper.student_name, _classStudentAttendance.student_name);
        values.put(mDbHelper.student_father_name, _classStudentAttendance.student_father_name);
        values.put(mDbHelper.school_emis_code, _classStudentAttendance.school_emis_code);
        values.put(mDbHelper.class_name, _classStudentAttendance.class_name);
        values.put(mDbHelper.section_name, _classStudentAttendance.section_name);
        values.put(mDbHelper.class_id, _classStudentAttendance.class_id);
        return values;
    }

    /**
     * Adds a sent record only when no row already has the same sent_emis_code. The result is 0
     * when a match exists, since res starts at 0 and no insert runs; the new row id when a row is
     * added; and -1 when the insert fails or anything throws. A second call with the same code
     * therefore returns 0.
     */
    public long insertSent(ClassSent _classSent) {
        long res = 0;
        try {
            open();
            // == is SQLite's equality operator, the same as =; the code is bound as an argument
            // rather than pasted into the SQL.
            final String query = String.format("%s == ?", mDbHelper.sent_emis_code);
            Cursor cursor = mDb.query(mDbHelper.TABLE_SENT, PROJECTION_SENT,
                    query, new String[]{String.valueOf(_classSent.sent_emis_code)}, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                ContentValues values = createContentValuesSent(_classSent);
                res = mDb.insert(mDbHelper.TABLE_SENT, null, values);
            }
            if (cursor != null) cursor.close();
            close();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return res;
    }

    private ContentValues createContentValuesSent(ClassSent _classSent) {
        ContentValues values = new ContentValues();
        values.put(mDbHelper.sent_name, _classSent.sent_name);
        values.put(mDbHelper.sent_district, _classSent.sent_district);
        values.put(mDbHelper.sent_emis_code, _classSent.sent_emis_code);
        return values;
    }

    /**
     * Deletes one sent record by primary key; the int id is pasted directly, giving a clause of
     * the form id column = 7. An id with no row deletes nothing.
     */
    public void deleteSent(int _id) {
        try {
            open();
            String where = mDbHelper.id + " = " + _id;
            mDb.delete(mDbHelper.TABLE_SENT, where, null);
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every complaint stored for that school code, bound as an argument; a code with no
     * complaints deletes nothing.
     */
    public void deleteComplaint(String _school_emis_code) {
        try {
            open();
            String where = String.format(MainContainer.mLocale, "%s = ?", mDbHelper.emis_code);
            mDb.delete(mDbHelper.TABLE_COMPLAINT, where, new String[]{String.valueOf(_school_emis_code)});
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes activities whose type is "sent" or "outdated" and whose stored date is at or before
     * a month-based cutoff, together with their pictures. Activities of any other type, such as
     * "unsent", are never removed here.
     */
    public void deleteOldData() {
        try {
            open();
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", MainContainer.mLocale);
            // Cutoff is the last day of the previous month, or of the month before it during the first half of a month
            Calendar calendar = Calendar.getInstance();
            // On day 20 of a month the month moves back one, on day 10 it moves back two. The day
            // is then set to 1 and then to that month's last day, so day 20 of March gives the
            // last day of February, 28 or 29, and day 10 of March gives the last day of January.
            // The time of day is left unchanged, so the cutoff carries the current clock time.
            calendar.add(Calendar.MONTH, calendar.get(Calendar.DAY_OF_MONTH) > 15 ? -1 : -2);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
            // The pattern matches FORMATE_DATE_SQL, so the stored activity_date and the Datetime()
            // value compare as text of the same shape.
            final String dateStr = simpleDateFormat.format(calendar.getTime());
            String where = String.format(MainContainer.mLocale, "(%s = '%s' or %s = '%s') and %s <= Datetime('%s')",
                    mDbHelper.activity_type, "sent", mDbHelper.activity_type, "outdated",
                    mDbHelper.activity_date, dateStr);
            // saveConnection true makes selectAllActivities use the connection opened above and
            // leave it open, so the deletes inside the loop still run on a live mDb.
            for (ClassActivity classActivity : selectAllActivities(where, true)) {
                where = mDbHelper.id + " = " + classActivity.pk_id;
                mDb.delete(mDbHelper.TABLE_ACTIVITY, where, null);
                where = mDbHelper.fk_id + " = " + classActivity.pk_id;
                mDb.delete(mDbHelper.TABLE_PICTURES, where, null);
            }
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the activity row and then every picture whose fk_id equals that id; if either delete
     * matches nothing, nothing is reported.
     */
    public void deleteActivity(int _id) {
        try {
            open();
            String where = mDbHelper.id + " = " + _id;
            mDb.delete(mDbHelper.TABLE_ACTIVITY, where, null);
            where = mDbHelper.fk_id + " = " + _id;
            mDb.delete(mDbHelper.TABLE_PICTURES, where, null);
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Distinct sent codes from selectWhere, trimmed, with blank values left out; null if the query
     * throws.
     */
    public ArrayList<String> selectAllSentEmisCode() {
        return selectWhere(true, new String[]{mDbHelper.sent_emis_code},
                mDbHelper.TABLE_SENT, null, null);
    }

    /**
     * Returns every sent record in the order SQLite yields them, since no ordering is given. The
     * result is an empty list for an empty table and null when the cursor is null or anything
     * throws.
     */
    public ArrayList<ClassSent> selectAllSent() {
        try {
            open();
            ClassSent classSent = null;
            ArrayList<ClassSent> list = new ArrayList<>();
            Cursor cursor = mDb.query(mDbHelper.TABLE_SENT, PROJECTION_SENT, null, null, null, null, null, null);
            if (cursor == null) {
                close();
                return null;
            }
            if (cursor.moveToFirst()) {
                do {
                    classSent = new ClassSent();
                    classSent.pk_id = cursor.getInt(cursor.getColumnIndexOrThrow(mDbHelper.id));
                    classSent.sent_name = cursor.getString(cursor.getColumnIndexOrThrow(mDbHelper.sent_name));
                    classSent.sent_district = cursor.getString(cursor.getColumnIndexOrThrow(mDbHelper.sent_district));
                    classSent.sent_emis_code = cursor.getString(cursor.getColumnIndexOrThrow(mDbHelper.sent_emis_code));
                    list.add(classSent);
                } while (cursor.moveToNext());
            }
            cursor.close();
            close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * "outdated" rows are grouped with "sent" ones here, the same pair deleteOldData treats as
     * eligible for removal.
     */
    public ArrayList<ClassActivity> selectAllSentActivities() {
        String orWhere = String.format(MainContainer.mLocale, "%s = '%s' or %s = '%s'",
                mDbHelper.activity_type, "sent", mDbHelper.activity_type, "outdated");
        // false makes selectAllActivities open and close the database itself.
        return selectAllActivities(orWhere, false);
    }

    /**
     * Selects only rows whose type is exactly "unsent", the type insertActivity stores pictures
     * for.
     */
    public ArrayList<ClassActivity> selectAllUnsentActivities() {
        String andWhere = String.format(MainContainer.mLocale, "%s = '%s'",
                mDbHelper.activity_type, "unsent");
        return selectAllActivities(andWhere, false);
    }

    /**
     * where is raw SQL with no bound arguments. With saveConnection false this method opens and
     * closes the database itself; with true the caller must already have called open and keeps
     * ownership of closing. The result is null on any exception, including a stored date that does
     * not parse.
     */
    public ArrayList<ClassActivity> selectAllActivities(String where, boolean saveConnection) {
        try {
            if (!saveConnection) open();
            ClassActivity activity = null;
            ArrayList<ClassActivity> list = new ArrayList<>();
            Cursor cursor = mDb.query(mDbHelper.TABLE_ACTIVITY, PROJECTION_ACTIVITIES, where, null, null, null, null, null);
            if (cursor == null) {
                close();
                return null;
            }
            if (cursor.moveToFirst()) {
                do {
                    activity = new ClassActivity();
                    // pk_id is a String on the model, so the int id is turned into text here.
                    activity.pk_id = "" + cursor.getInt(cursor.getColumnIndexOrThrow(mDbHelper.id));
                    activity.activity_app_version_no = cursor.getString(cursor.getColumnIndexOrThrow(mDbHelper.activity_app_version_no));
                    activity.activity_gps_location = cursor.getString(cursor.getColumnIndexOrThrow(mDbHelper.activity_gps_location));
                    activity.activity_imei_number = cursor.getString(cursor.getColumnIndexOrThrow(mDbHelper.activity_imei_number));
                    activity.activity_date = cursor.getString(cursor.getColumnIndexOrThrow(mDbHelper.activity_date));
                    activity.activity_school_emis_code = cursor.getString(cursor.getColumnIndexOrThrow(mDbHelper.activity_school_emis_code));
                    activity.activity_data = cursor.getString(cursor.getColumnIndexOrThrow(mDbHelper.activity_data));
                    activity.activity_type = cursor.getString(cursor.getColumnIndexOrThrow(mDbHelper.activity_type));
                    activity.activity_digital_form_number_unique = cursor.getString(cursor.getColumnIndexOrThrow(mDbHelper.activity_digital_form_number_unique));
                    // Stored dates come back from yyyy-MM-dd HH:mm:ss to dd-MM-yyyy HH:mm,
                    // dropping the seconds, so the model always holds the display form.
                    activity.activity_date = convertDateSQLToJava(activity.activity_date);
                    list.add(activity);
                } while (cursor.moveToNext());
            }
            cursor.close();
            if (!saveConnection) close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * _fk_id is pasted unquoted into the where clause, so it must be the numeric text of an
     * activity id such as pk_id from selectAllActivities. Returns an empty list when that activity
     * has no pictures and null on any exception.
     */
    public ArrayList<ClassPicture> selectAllPictures(String _fk_id) {
        try {
            open();
            ClassPicture classPicture = null;
            String where = mDbHelper.fk_id + " = " + _fk_id;
            ArrayList<ClassPicture> list = new ArrayList<>();
            Cursor cursor = mDb.query(mDbHelper.TABLE_PICTURES, PROJECTION_PICTURES, where, null, null, null, null, null);
            if (cursor == null) {
                close();
                return null;
            }
            if (cursor.moveToFirst()) {
                do {
                    classPicture = new ClassPicture();
                    classPicture.pk_id = cursor.getInt(cursor.getColumnIndexOrThrow(mDbHelper.id));
                    classPicture.fk_id = cursor.getInt(cursor.getColumnIndexOrThrow(mDbHelper.fk_id));
                    classPicture.pictureParameter = cursor.getString(cursor.getColumnIndexOrThrow(mDbHelper.picture_name));
                    // picture_data is read as a blob, the same bytes createContentValuesPicture
                    // stored from byteArrayPicture.
                    classPicture.byteArrayPicture = cursor.getBlob(cursor.getColumnIndexOrThrow(mDbHelper.picture_data));
                    list.add(classPicture);
                } while (cursor.moveToNext());
            }
            cursor.close();
            close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Overwrites every mapped column of the row whose id equals pk_id and returns how many rows
     * changed, 0 when no row has that id. There is no try block, so errors reach the caller.
     */
    public long updateSchool(ClassSchool _classSchool) {
        long status = -1;
        open();
        final String query = String.format("%s=?", mDbHelper.id);
        status = mDb.update(mDbHelper.TABLE_SCHOOL,
                createContentValuesSchool(_classSchool), query, new String[]{_classSchool.pk_id + ""});
        close();
        return status;
    }

    /**
     * Only the first school row is read. The result has the form "MEA Name: <name>\nMEA District:
     * <district>". It returns null if the cursor is null and "" with no school or after a caught
     * exception.
     */
    public String selectMEA() {
        ClassSchool _classSchool = null;
        String mea = "";
        try {
            open();
            String query = null;
            Cursor c = mDb.query(mDbHelper.TABLE_SCHOOL, PROJECTION_SCHOOL,
                    query, null, null, null, null, null);
            if (c == null) {
                close();
                return null;
            }
            if (c.moveToFirst()) {
                _classSchool = new ClassSchool();
                _classSchool.mea_id = c.getString(c.getColumnIndexOrThrow(mDbHelper.mea_id));
                _classSchool.mea_name = c.getString(c.getColumnIndexOrThrow(mDbHelper.mea_name));
                _classSchool.mea_district = c.getString(c.getColumnIndexOrThrow(mDbHelper.mea_district));
                mea = "MEA Name: " + _classSchool.mea_name + "\nMEA District: " + _classSchool.mea_district;
            }
            c.close();
            close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mea;
    }

    /**
     * Returns the first school with that code. A matching row must exist, because get(0) on an
     * empty list throws.
     */
    public ClassSchool selectSchool(final String _emisCode) {
        final String query = String.format("%s == ?", mDbHelper.emis_code);
        return selectAllSchools(query, new String[]{String.valueOf(_emisCode)}).get(0);
    }

    /**
     * All schools, in the order SQLite yields them since no ordering is given.
     */
    public ArrayList<ClassSchool> selectAllSchools() {
        return selectAllSchools(null, null);
    }

    /**
     * Shared reader for both public school queries. queryArgs fill the ? markers in query; both
     * may be null for the whole table. Returns null when the cursor is null or anything throws.
     */
    private ArrayList<ClassSchool> selectAllSchools(String query, String[] queryArgs) {
        try {
            open();
            ClassSchool _classSchool = null;
            ArrayList<ClassSchool> list = new ArrayList<>();
            Cursor c = mDb.query(mDbHelper.TABLE_SCHOOL, PROJECTION_SCHOOL,
                    query, queryArgs, null, null, null, null);
            if (c == null) {
                close();
                return null;
            }
            if (c.moveToFirst()) {
                do {
                    _classSchool = new ClassSchool();
                    _classSchool.pk_id = c.getInt(c.getColumnIndexOrThrow(mDbHelper.id));
                    _classSchool.mea_id = c.getString(c.getColumnIndexOrThrow(mDbHelper.mea_id));
                    _classSchool.mea_name = c.getString(c.getColumnIndexOrThrow(mDbHelper.mea_name));
                    _classSchool.mea_district = c.getString(c.getColumnIndexOrThrow(mDbHelper.mea_district));
                    _classSchool.school_name = c.getString(c.getColumnIndexOrThrow(mDbHelper.school_name));
                    _classSchool.school_level = c.getString(c.getColumnIndexOrThrow(mDbHelper.school_level));
                    _classSchool.school_district = c.getString(c.getColumnIndexOrThrow(mDbHelper.school_district));
                    _classSchool.school_is_stipend = c.getString(c.getColumnIndexOrThrow(mDbHelper.school_is_stipend));
                    _classSchool.school_is_non_salaried = c.getString(c.getColumnIndexOrThrow(mDbHelper.school_is_non_salaried));
                    _classSchool.emis_code = c.getString(c.getColumnIndexOrThrow(mDbHelper.emis_code));
                    _classSchool.school_json_data = c.getString(c.getColumnIndexOrThrow(mDbHelper.school_json_data));
                    _classSchool.school_head_name = c.getString(c.getColumnIndexOrThrow(mDbHelper.school_head_name));
                    _classSchool.school_head_designation = c.getString(c.getColumnIndexOrThrow(mDbHelper.school_head_designation));
                    _classSchool.school_head_phone = c.getString(c.getColumnIndexOrThrow(mDbHelper.school_head_phone));
                    _classSchool.school_head_cnic = c.getString(c.getColumnIndexOrThrow(mDbHelper.school_head_cnic));
                    _classSchool.school_sectioned_regular_teacher_count = c.getString(c.getColumnIndexOrThrow(mDbHelper.school_sectioned_regular_teacher_count));
                    _classSchool.is_ece_school = c.getString(c.getColumnIndexOrThrow(mDbHelper.is_ece_school));
                    _classSchool.school_regular_teacher_count = c.getString(c.getColumnIndexOrThrow(mDbHelper.school_regular_teacher_count));
                    _classSchool.school_contract_teacher_count = c.getString(c.getColumnIndexOrThrow(mDbHelper.school_contract_teacher_count));
                    _classSchool.is_school_security_app_required = c.getString(c.getColumnIndexOrThrow(mDbHelper.is_school_security_app_required));
                    _classSchool.is_bricklin_school_app_required = c.getString(c.getColumnIndexOrThrow(mDbHelper.is_bricklin_school_app_required));
                    _classSchool.assignment_type = c.getString(c.getColumnIndexOrThrow(mDbHelper.assignment_type));
                    _classSchool.school_gps_location = c.getString(c.getColumnIndexOrThrow(mDbHelper.school_gps_location));
                    _classSchool.amount = c.getString(c.getColumnIndexOrThrow(mDbHelper.amount));
                    _classSchool.date = c.getString(c.getColumnIndexOrThrow(mDbHelper.date));
                    list.add(_classSchool);
                } while (c.moveToNext());
            }
            c.close();
            close();
            return list;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Staff of one school, ordered by staff_name. There is no try block, so an exception from the
     * query or mapping reaches the caller.
     */
    public ArrayList<ClassStaff> selectAllTeachers(String schoolEmisCode) {
        open();
        ClassStaff classTeacher = null;
        ArrayList<ClassStaff> list = new ArrayList<>();
        final String query = String.format("%s == ?", mDbHelper.emis_code);
        Cursor c = mDb.query(mDbHelper.TABLE_STAFF, PROJECTION_STAFF,
                query, new String[]{String.valueOf(schoolEmisCode)}, null, null, mDbHelper.staff_name, null);
        if (c == null) {
            close();
            return null;
        }
        if (c.moveToFirst()) {
            do {
                classTeacher = new ClassStaff();
                classTeacher.pk_id = c.getInt(c.getColumnIndexOrThrow(mDbHelper.id));
                classTeacher.school_id = c.getString(c.getColumnIndexOrThrow(mDbHelper.emis_code));
                classTeacher.staff_name = c.getString(c.getColumnIndexOrThrow(mDbHelper.staff_name));
                classTeacher.teacher_id = c.getString(c.getColumnIndexOrThrow(mDbHelper.teacher_id));
                classTeacher.cnic_number = c.getString(c.getColumnIndexOrThrow(mDbHelper.cnic_number));
                classTeacher.staff_designation = c.getString(c.getColumnIndexOrThrow(mDbHelper.staff_designation));
                classTeacher.staff_category = c.getString(c.getColumnIndexOrThrow(mDbHelper.staff_category));
                classTeacher.staff_is_head = c.getString(c.getColumnIndexOrThrow(mDbHelper.staff_is_head));
                // Rows whose name is empty after trimming, or is the literal text "null", are read
                // but not returned.
                if (classTeacher.staff_name.trim().length() > 0 && !classTeacher.staff_name.equals("null"))
                    list.add(classTeacher);
            } while (c.moveToNext());
        }
        c.close();
        close();
        return list;
    }

    /**
     * Count rows for one school ordered by class_name; an empty list when the school has none.
     */
    public ArrayList<ClassClassStudentCount> selectClassStudentCount(String schoolEmisCode) {
        open();
        ClassClassStudentCount classStudentCount = null;
        ArrayList<ClassClassStudentCount> list = new ArrayList<>();
        final String query = String.format("%s == ?", mDbHelper.emis_code);
        Cursor c = mDb.query(mDbHelper.TABLE_STUDENT_COUNT, PROJECTION_STUDENT_COUNT,
                query, new String[]{String.valueOf(schoolEmisCode)}, null, null, mDbHelper.class_name, null);
        if (c == null) {
            close();
            return null;
        }
        if (c.moveToFirst()) {
            do {
                classStudentCount = new ClassClassStudentCount();
                classStudentCount.pk_id = c.getInt(c.getColumnIndexOrThrow(mDbHelper.id));
                classStudentCount.male_count = c.getString(c.getColumnIndexOrThrow(mDbHelper.male_count));
                classStudentCount.female_count = c.getString(c.getColumnIndexOrThrow(mDbHelper.female_count));
                classStudentCount.other_count = c.getString(c.getColumnIndexOrThrow(mDbHelper.other_count));
                classStudentCount.class_name = c.getString(c.getColumnIndexOrThrow(mDbHelper.class_name));
                list.add(classStudentCount);
            } while (c.moveToNext());
        }
        c.close();
        close();
        return list;
    }

    /**
     * Returns the first row matching both school code and class name, or null when none matches;
     * every match is still read into the list before the first is taken.
     */
    public ClassClassStudentCount selectClassStudentCount(String schoolEmisCode, String class_name) {
        open();
        ClassClassStudentCount classStudentCount = null;
        ArrayList<ClassClassStudentCount> list = new ArrayList<>();
        final String query = String.format("%s == ? and %s = ?", mDbHelper.emis_code, mDbHelper.class_name);
        Cursor c = mDb.query(mDbHelper.TABLE_STUDENT_COUNT, PROJECTION_STUDENT_COUNT,
                query, new String[]{String.valueOf(schoolEmisCode), String.valueOf(class_name)},
                null, null, mDbHelper.class_name, null);
        if (c == null) {
            close();
            return null;
        }
        if (c.moveToFirst()) {
            do {
                classStudentCount = new ClassClassStudentCount();
                classStudentCount.pk_id = c.getInt(c.getColumnIndexOrThrow(mDbHelper.id));
                classStudentCount.male_count = c.getString(c.getColumnIndexOrThrow(mDbHelper.male_count));
                classStudentCount.female_count = c.getString(c.getColumnIndexOrThrow(mDbHelper.female_count));
                classStudentCount.other_count = c.getString(c.getColumnIndexOrThrow(mDbHelper.other_count));
                classStudentCount.class_name = c.getString(c.getColumnIndexOrThrow(mDbHelper.class_name));
                list.add(classStudentCount);
            } while (c.moveToNext());
        }
        c.close();
        close();
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * Attendance rows whose school_emis_code matches, ordered by class_name; an empty list when
     * none match.
     */
    public ArrayList<ClassStudentAttendance> selectClassStudentAttendance(String schoolEmisCode, String section_name) {
        open();
        ClassStudentAttendance classStudentAttendance = null;
        ArrayList<ClassStudentAttendance> list = new ArrayList<>();
        final String query = String.format("%s == ?", mDbHelper.school_emis_code);
        Cursor c = mDb.query(mDbHelper.TABLE_STUDENT_ATTENDANCE, PROJECTION_STUDENT_ATTENDANCE,
                query, new String[]{String.valueOf(schoolEmisCode)}, null, null, mDbHelper.class_name, null);
        if (c == null) {
            close();
            return null;
        }
        if (c.moveToFirst()) {
            do {
                classStudentAttendance = new ClassStudentAttendance();
                classStudentAttendance.pk_id = c.getInt(c.getColumnIndexOrThrow(mDbHelper.id));
                classStudentAttendance.sis_student_id = c.getString(c.getColumnIndexOrThrow(mDbHelper.sis_student_id));
                classStudentAttendance.student_name = c.getString(c.getColumnIndexOrThrow(mDbHelper.student_name));
                classStudentAttendance.student_father_name = c.getString(c.getColumnIndexOrThrow(mDbHelper.student_father_name));
                classStudentAttendance.school_emis_code = c.getString(c.getColumnIndexOrThrow(mDbHelper.school_emis_code));
                classStudentAttendance.class_name = c.getString(c.getColumnIndexOrThrow(mDbHelper.class_name));
                classStudentAttendance.section_name = c.getString(c.getColumnIndexOrThrow(mDbHelper.section_name));
                classStudentAttendance.class_id = c.getString(c.getColumnIndexOrThrow(mDbHelper.class_id));
                list.add(classStudentAttendance);
            } while (c.moveToNext());
        }
        c.close();
        close();
        return list;
    }

    /**
     * Complaints for one school ordered by complaint_id. Rows whose complaint_id is blank after
     * trimming or the literal text "null" are left out.
     */
    public ArrayList<ClassComplaint> selectAllComplaint(String schoolEmisCode) {
        open();
        ClassComplaint classComplaint = null;
        ArrayList<ClassComplaint> list = new ArrayList<>();
        final String query = String.format("%s == ?", mDbHelper.emis_code);
        Cursor c = mDb.query(mDbHelper.TABLE_COMPLAINT, PROJECTION_COMPLAINT,
                query, new String[]{String.valueOf(schoolEmisCode)}, null, null, mDbHelper.complaint_id, null);
        if (c == null) {
            close();
            return null;
        }
        if (c.moveToFirst()) {
            do {
                classComplaint = new ClassComplaint();
                classComplaint.pk_id = c.getInt(c.getColumnIndexOrThrow(mDbHelper.id));
                classComplaint.school_id = c.getString(c.getColumnIndexOrThrow(mDbHelper.emis_code));
                classComplaint.complaint_id = c.getString(c.getColumnIndexOrThrow(mDbHelper.complaint_id));
                classComplaint.complaint_date = c.getString(c.getColumnIndexOrThrow(mDbHelper.complaint_date));
                classComplaint.status_str = c.getString(c.getColumnIndexOrThrow(mDbHelper.status_str));
                classComplaint.status_id = c.getString(c.getColumnIndexOrThrow(mDbHelper.status_id));
                classComplaint.status_change_remarks = c.getString(c.getColumnIndexOrThrow(mDbHelper.status_change_remarks));
                classComplaint.picture = c.getString(c.getColumnIndexOrThrow(mDbHelper.picture));
                classComplaint.categoryName = c.getString(c.getColumnIndexOrThrow(mDbHelper.categoryName));
                classComplaint.subCategoryName = c.getString(c.getColumnIndexOrThrow(mDbHelper.subCategoryName));
                classComplaint.resolvedDate = c.getString(c.getColumnIndexOrThrow(mDbHelper.resolvedDate));
                classComplaint.url_picture = c.getString(c.getColumnIndexOrThrow(mDbHelper.url_picture));
                if (classComplaint.complaint_id.trim().length() > 0 && !classComplaint.complaint_id.equals("null"))
                    list.add(classComplaint);
            } while (c.moveToNext());
        }
        c.close();
        close();
        return list;
    }

    /**
     * Distinct, trimmed, non-blank district for the school code. At least one must exist, since
     * the first list entry is returned without a size check.
     */
    public String selectDistrict(String _emisCode) {
        final String where = String.format("%s == ?", mDbHelper.emis_code);
        ArrayList<String> list = selectWhere(true, new String[]{mDbHelper.school_district}, mDbHelper.TABLE_SCHOOL,
                where, new String[]{String.valueOf(_emisCode)});
        return list.get(0);
    }

    /**
     * Distinct school codes, trimmed, with blank codes left out by selectWhere.
     */
    public ArrayList<String> selectAllSchoolEMISCodes() {
        return selectWhere(true, new String[]{mDbHelper.emis_code}, mDbHelper.TABLE_SCHOOL, null, null);
    }

    /**
     * Distinct school names, trimmed, with blank names left out.
     */
    public ArrayList<String> selectAllSchoolNames() {
        return selectWhere(true, new String[]{mDbHelper.school_name}, mDbHelper.TABLE_SCHOOL, null, null);
    }

    /**
     * Returns the code of a school with that exact name, or "" when none is found. If several
     * schools share the name, the first of the distinct codes is returned.
     */
    public String getSchoolEMISCode(String schoolName) {
        final String where = String.format("%s==?", mDbHelper.school_name);
        ArrayList<String> list = selectWhere(true, new String[]{mDbHelper.emis_code}, mDbHelper.TABLE_SCHOOL,
                where, new String[]{String.valueOf(schoolName)});
        if (list != null && list.size() > 0) return list.get(0);
        return "";
    }

    /**
     * Returns the staff row's id column as text, not its teacher_id column, or "" when no staff
     * member of that school has that exact name.
     */
    public String getTeacherId(String schoolEMISCode, String teacherName) {
        final String where = String.format("%s==? and %s==?",
                mDbHelper.emis_code, mDbHelper.staff_name);
        ArrayList<String> list = selectWhere(true, new String[]{mDbHelper.id}, mDbHelper.TABLE_STAFF,
                where, new String[]{String.valueOf(schoolEMISCode), String.valueOf(teacherName)});
        if (list != null && list.size() > 0) return list.get(0);
        return "";
    }

    /**
     * Builds entries of the form name (code) with no ORDER BY, so the order is whatever SQLite
     * returns. Returns null when the cursor is null or anything throws.
     */
    public ArrayList<String> selectAllSchoolNamesAndCodesRandom() {
        try {
            open();
            ArrayList<String> list = new ArrayList<>();
            Cursor cursor = mDb.query(false, mDbHelper.TABLE_SCHOOL, PROJECTION_SCHOOL, null,
                    null, null, null, null, null);
            if (cursor == null) {
                close();
                return null;
            }
            if (cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(mDbHelper.school_name));
                    String code = cursor.getString(cursor.getColumnIndexOrThrow(mDbHelper.emis_code));
                    list.add(String.format("%s (%s)", name, code));
                } while (cursor.moveToNext());
            }
            cursor.close();
            close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same name (code) entries as above, but ordered by school_name.
     */
    public ArrayList<String> selectAllSchoolNamesAndCodes() {
        try {
            open();
            ArrayList<String> list = new ArrayList<>();
            Cursor cursor = mDb.query(false, mDbHelper.TABLE_SCHOOL, PROJECTION_SCHOOL, null,
                    null, null, null, mDbHelper.school_name, null);
            if (cursor == null) {
                close();
                return null;
            }
            if (cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(mDbHelper.school_name));
                    String code = cursor.getString(cursor.getColumnIndexOrThrow(mDbHelper.emis_code));
                    list.add(String.format("%s (%s)", name, code));
                } while (cursor.moveToNext());
            }
            cursor.close();
            close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Selects schools assigned as "random" or as the given revisit round. For revisit 2 the match
     * is "revisit_2" or "random"; sorting by assignment_type descending puts "revisit_2" ahead of
     * "random" because "e" sorts after "a", so revisit schools come first, each group by name.
     */
    public ArrayList<String> selectAllSchoolNamesAndCodes(int revisit) {
        final String where = String.format(MainContainer.mLocale, "%s = '%s' or %s = '%s'",
                mDbHelper.assignment_type, "revisit_" + revisit, mDbHelper.assignment_type, "random");
        return selectAllSchoolNamesAndCodes(where, mDbHelper.assignment_type);
    }

    /**
     * Orders by orderBy descending, then school_name ascending. Entries whose assignment_type
     * contains "revisit_" get the suffix " - Re-Visit", others are plain name (code). Returns null
     * on a null cursor or any exception.
     */
    public ArrayList<String> selectAllSchoolNamesAndCodes(String where, String orderBy) {
        try {
            open();
            ArrayList<String> list = new ArrayList<>();
            Cursor cursor = mDb.query(false, mDbHelper.TABLE_SCHOOL, PROJECTION_SCHOOL, where, null, null, null, orderBy + " DESC," + mDbHelper.school_name, null);
            if (cursor == null) {
                close();
                return null;
            }
            if (cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(mDbHelper.school_name));
                    String code = cursor.getString(cursor.getColumnIndexOrThrow(mDbHelper.emis_code));
                    String revisit = cursor.getString(cursor.getColumnIndexOrThrow(mDbHelper.assignment_type));
                    if (revisit.contains("revisit_"))
                        list.add(String.format("%s (%s) - Re-Visit", name, code));
                    else list.add(String.format("%s (%s)", name, code));
                } while (cursor.moveToNext());
            }
            cursor.close();
            close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses dd-MM-yyyy HH:mm and writes the storage pattern, so a time of 14:30 becomes 14:30:00
     * with the fields reordered year first. Text in any other shape throws ParseException, which
     * insertActivity turns into -1.
     */
    private String convertDateJavaToSQL(String _datetime) throws ParseException {
        final SimpleDateFormat javaSimpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", MainContainer.mLocale);
        final SimpleDateFormat sqlSimpleDateFormat = new SimpleDateFormat(FORMATE_DATE_SQL, MainContainer.mLocale);
        return sqlSimpleDateFormat.format(javaSimpleDateFormat.parse(_datetime));
    }

    /**
     * Inverse of convertDateJavaToSQL: seconds are dropped, so 14:30:45 comes back as 14:30.
     */
    private String convertDateSQLToJava(String _datetime) throws ParseException {
        final SimpleDateFormat sqlSimpleDateFormat = new SimpleDateFormat(FORMATE_DATE_SQL, MainContainer.mLocale);
        final SimpleDateFormat javaSimpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", MainContainer.mLocale);
        return javaSimpleDateFormat.format(sqlSimpleDateFormat.parse(_datetime));
    }

    /**
     * Only column 0 of each row is read, so callers pass a single column. Each value is trimmed
     * and blank values are skipped; distinct removes duplicates before trimming. Returns null when
     * the cursor is null or anything throws.
     */
    private ArrayList<String> selectWhere(boolean distinct, String[] columns, String table, String where, String[] whereArgs) {
        try {
            open();
            ArrayList<String> list = new ArrayList<>();
            Cursor cursor = mDb.query(distinct, table, columns, where, whereArgs, null, null, null, null);
            if (cursor == null) {
                close();
                return null;
            }
            if (cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(0).trim();
                    if (name.length() > 0) list.add(name);
                } while (cursor.moveToNext());
            }
            cursor.close();
            close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
