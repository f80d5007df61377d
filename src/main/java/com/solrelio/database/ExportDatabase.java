/*
 * Copies activity records from the shared MainContainer database into text files in a PMIU folder
 * on external storage. The public methods only choose which set of activities to export. writeData
 * makes sure the folder exists and passes each activity to writeFile, which derives a file name
 * from the activity's minute and school code and appends labelled lines.
 */
package com.solrelio.database;

import android.os.Environment;

import com.solrelio.helpers.MainContainer;
import com.solrelio.models.ClassActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ExportDatabase {
    public void writeAllData() {
        // Sent activities are written before unsent ones. Because files open in append mode, an
        // activity whose file name matches an earlier one is added after it in the same file.
        writeData(MainContainer.mDatabase.selectAllSentActivities());
        writeData(MainContainer.mDatabase.selectAllUnsentActivities());
    }

    public void writeAllSentData() {
        writeData(MainContainer.mDatabase.selectAllSentActivities());
    }

    public void writeAllUnsentData() {
        writeData(MainContainer.mDatabase.selectAllUnsentActivities());
    }

    private void writeData(ArrayList<ClassActivity> activities) {

        String path = Environment.getExternalStorageDirectory().toString() + File.separator + "PMIU";
        File file = new File(path);

        if (!file.exists()) {
            // The mkdirs result is not checked. If the folder cannot be made, each writeFile fails
            // on open and catches its own exception.
            file.mkdirs();
        }

        for (ClassActivity classActivity : activities) {
            writeFile(classActivity, path);
        }
    }

    private void writeFile(ClassActivity classActivity, String path) {
        try {

            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm", MainContainer.mLocale);
            // A date not matching dd-MM-yyyy HH:mm throws, which skips only this activity. The
            // year-first yyyyMMddHHmm name makes file names sort by time.
            Date activityDate = df.parse(classActivity.activity_date);
            SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMddHHmm", MainContainer.mLocale);
            String fileName = df2.format(activityDate) + "_" + classActivity.activity_school_emis_code;
            fileName = fileName.trim() + ".txt";

            String filePath = path + File.separator + fileName;
            // The true flag opens the file in append mode, so exporting the same activities twice
            // duplicates their text. try-with-resources closes the stream even when a write
            // throws.
            try (FileOutputStream writer = new FileOutputStream(filePath, true)) {

                String data = "Date: " + classActivity.activity_date + "\n";
                // getBytes uses the platform default charset.
                writer.write(data.getBytes());
                data = "Type: " + classActivity.activity_type + "\n";
                writer.write(data.getBytes());
                data = "Application Version: " + classActivity.activity_app_version_no + "\n";
                writer.write(data.getBytes());
                data = "GPS Location: " + classActivity.activity_gps_location + "\n";
                writer.write(data.getBytes());
                data = "School EMIS Code: " + classActivity.activity_school_emis_code + "\n";
                writer.write(data.getBytes());
                data = "JSON Data: " + classActivity.activity_data + "\n";
                writer.write(data.getBytes());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
