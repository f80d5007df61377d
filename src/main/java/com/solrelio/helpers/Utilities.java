/*
 * Static helpers for pictures, location and the keyboard. Pictures can be encoded as JPEG with a
 * red timestamp drawn near the bottom-right corner, encoded plainly, or decoded from bytes back to
 * a Bitmap. Other helpers give the distance in miles between two coordinates rounded to one
 * decimal, format the time of MainContainer.mCurrentLocation, and hide the soft keyboard for
 * MainContainer.mActivity.
 */
package com.solrelio.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.location.Location;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utilities {

	/**
	 * Draws on a new bitmap twice the size, leaving the input untouched. The stamp shows the
	 * current time 200 px from the right edge and 10 px above the bottom, so a 640x480 picture
	 * becomes 1280x960 with the text baseline at (1080, 950). The JPEG is written at maximum
	 * quality.
	 */
	public static byte[] getBytes(Bitmap bitmapPicture) {	 
        Bitmap bmpNew = Bitmap.createScaledBitmap(bitmapPicture, bitmapPicture.getWidth() * 2, bitmapPicture.getHeight() * 2, true);
        String dateString = new SimpleDateFormat("dd-MM-yy  HH:mm").format(Calendar.getInstance().getTime());
        Canvas canvas = new Canvas(bmpNew);
        Paint paint = new Paint();
        paint.setTextSize(27);
        paint.setColor(Color.RED);
        paint.setStyle(Style.FILL);
        int textWidth = bmpNew.getWidth() -200;
        int textHeight = bmpNew.getHeight() -10;
        canvas.drawText(dateString, textWidth, textHeight, paint);
        
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmpNew.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }
	
	/**
	 * Draws straight onto the given bitmap, which Canvas requires to be mutable, and stamps the
	 * file's last-modified time; a missing file reports 0, which formats as the epoch time.
	 */
	public static byte[] getBytes(Bitmap bitmapPicture, String strPicUrl) {	 
       
        File imgFile = new  File(strPicUrl);
        Long lastModified = imgFile.lastModified();
        String dateString = new SimpleDateFormat("dd-MM-yy  HH:mm").format(lastModified);

        Canvas canvas = new Canvas(bitmapPicture);
        Paint paint = new Paint();
        paint.setTextSize(27);
        paint.setColor(Color.RED);
        paint.setStyle(Style.FILL);
        int textWidth = bitmapPicture.getWidth() -200;
        int textHeight = bitmapPicture.getHeight() -10;
        canvas.drawText(dateString, textWidth, textHeight, paint);
        
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmapPicture.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
	}
	
	/**
	 * Same maximum-quality JPEG encoding, without resizing or stamping.
	 */
	public static byte[] getSimpleBytes (Bitmap bitmapPicture) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmapPicture.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		return stream.toByteArray();
	}
       
     
    /**
     * Returns null when the bytes are not a decodable image.
     */
    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
    
    /**
     * Returns an empty string while no location fix is stored.
     */
    public static String getLocationDateTime () {
    	String locationDateTime = "";
    	if (MainContainer.mCurrentLocation != null)
    		locationDateTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date (MainContainer.mCurrentLocation.getTime ()));
    	return locationDateTime;
    }
    
    public static double getDistanceInMiles (double dblSchoolLatitude, double dblSchoolLongitude, double dblDeviceLatitude, double dblDeviceLongitude) {
    	double dblReturnDistance = 0;
        Location lSchool = new Location("point A");
        Location lDevice = new Location("point B");

        lSchool.setLatitude(dblSchoolLatitude);
        lSchool.setLongitude(dblSchoolLongitude);
        lDevice.setLatitude(dblDeviceLatitude);
        lDevice.setLongitude(dblDeviceLongitude);

        // distanceTo gives metres and 0.000621371 converts them to miles, so 1609.34 m becomes 1.0
        // after rounding.
        double milesDouble = lSchool.distanceTo(lDevice) * 0.000621371;
        dblReturnDistance = round (milesDouble, 1);
        return dblReturnDistance;
    }

    /**
     * Scales, rounds half up to a whole number and scales back: 1.26 with one place gives 12.6,
     * then 13, then 1.3.
     */
    public static double round (double value, int places) {
        double factor = (int) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return tmp / factor;
    }
    
    public static void closeKeyBoard ()
	{
    	try {
			InputMethodManager ima = 
				(InputMethodManager)MainContainer.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// With nothing focused, getCurrentFocus returns null; the resulting exception is only
			// logged, so the call does nothing.
			ima.hideSoftInputFromWindow(MainContainer.mActivity.getCurrentFocus().getWindowToken(), 0);
    	}
    	catch (Exception exc) {
    		exc.printStackTrace ();
    	}
	}
}
