/*
 * httpRequestSubmitData stops early when offline. Otherwise it writes the visit's JSON, its app
 * details and each picture that has bytes as parts through writePart, closes the body, and reads
 * the answer with HttpRequestSyncData.readResponse. The answer's "status" then becomes an action
 * code.
 */
package com.solrelio.httpworker;

import android.content.Context;

import com.solrelio.helpers.Constants;
import com.solrelio.helpers.MainContainer;
import com.solrelio.models.ClassActivity;
import com.solrelio.models.ClassPicture;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Posts one visit as multipart form data: its JSON under activity_data, its app details under
 * app_details and each taken picture under its pictureParameter. Blocks while it works, so run
 * it on a background thread; the outcome is left in MainContainer.mActionCode and mActionString.
 */
public class HttpRequestSubmit {
    private Context mContext = null;

    public HttpRequestSubmit(Context context) {
        mContext = context;
    }

    public void httpRequestSubmitData(ClassActivity classActivity, ArrayList<ClassPicture> listPictures) {
        // Offline, it returns with the internet-error code before any connection is opened.
        if (!MainContainer.isInternetAvailable()) {
            MainContainer.mActionCode = Constants.AC_SUBMIT_INTERNET_ERROR;
            MainContainer.mActionString = "No Internet Connection\nPlease Connect to Internet and Try Again";
            return;
        }
        try {
            // The millisecond time in the boundary makes it change from one request to the next.
            String boundary = "----SolreLio" + System.currentTimeMillis();
            HttpURLConnection connection = (HttpURLConnection) new URL(Constants.URL_SUBMIT).openConnection();
            // Waits up to 30 s to connect and 60 s for the answer, and a timeout lands in the
            // exception branch.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream outputStream = connection.getOutputStream();
            writePart(outputStream, boundary, "activity_data", null, classActivity.activity_data.getBytes("UTF-8"));
            writePart(outputStream, boundary, "app_details", null, classActivity.getJsonObjectAppDetails().toString().getBytes("UTF-8"));
            for (ClassPicture classPicture : listPictures) {
                // Pictures never taken have no bytes and are skipped. A taken one with parameter
                // "front" goes up as file "front.jpg".
                if (classPicture.byteArrayPicture != null)
                    writePart(outputStream, boundary, classPicture.pictureParameter, classPicture.pictureParameter + ".jpg", classPicture.byteArrayPicture);
            }
            // The final boundary carries the trailing "--" that closes the multipart body.
            outputStream.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            outputStream.close();

            JSONObject response = new JSONObject(HttpRequestSyncData.readResponse(connection));
            String status = response.optString("status");
            MainContainer.mActionString = response.optString("message");
            // "success", or a status equal to Constants.AT_OUTDATED, picks the matching code.
            // Anything else, including a missing status, becomes an error that carries the
            // server's message.
            if (status.equals("success"))
                MainContainer.mActionCode = Constants.AC_SUBMIT_SUCCESS;
            else if (status.equals(Constants.AT_OUTDATED))
                MainContainer.mActionCode = Constants.AC_SUBMIT_DATA_RE_SYNC;
            else
                MainContainer.mActionCode = Constants.AC_SUBMIT_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            MainContainer.mActionCode = Constants.AC_SUBMIT_EXCEPTION;
            MainContainer.mActionString = "Sorry Your Request Cannot Be Processed\nPlease Try Again Later";
        }
    }

    private void writePart(OutputStream outputStream, String boundary, String name, String fileName, byte[] data) throws Exception {
        // Text parts get a text/plain UTF-8 header, and file parts get a filename and image/jpeg.
        // Each part ends with CRLF so the next boundary starts on its own line.
        String header = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
                + (fileName == null ? "\r\nContent-Type: text/plain; charset=UTF-8" : "; filename=\"" + fileName + "\"\r\nContent-Type: image/jpeg")
                + "\r\n\r\n";
        outputStream.write(header.getBytes("UTF-8"));
        outputStream.write(data);
        outputStream.write("\r\n".getBytes("UTF-8"));
    }
}
