/*
 * Uploads each unsent activity with its pictures in the background while a progress dialog that
 * cannot be cancelled is shown, then reports the outcome to a callback. Each request's result is
 * read from MainContainer.mActionCode; on success or re-sync the local activity is deleted and a
 * sent record built from its school is inserted. The final code and message are copied into a
 * HandlerAction and the shared fields are reset. onSendComplete then receives it on the UI thread,
 * before the dialog closes.
 */
package com.solrelio.asynctasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.solrelio.handler.HandlerAction;
import com.solrelio.handler.HandlerDataSendOfflineData;
import com.solrelio.helpers.Constants;
import com.solrelio.helpers.MainContainer;
import com.solrelio.httpworker.HttpRequestSubmit;
import com.solrelio.models.ClassActivity;
import com.solrelio.models.ClassPicture;
import com.solrelio.models.ClassSchool;
import com.solrelio.models.ClassSent;

import java.util.ArrayList;

public class AsyncTaskSendOfflineData extends AsyncTask<Void, Void, Void>{
	private HandlerDataSendOfflineData handlerDataSendOfflineData = null;
    private HttpRequestSubmit httpRequestSubmit = null;
    private HandlerAction handlerAction = null;

    private ArrayList<ClassPicture> mArrayListPictures = null;
    private ArrayList<ClassActivity> arrayListDataUnsent = null;

    private ProgressDialog uProgressDialog = null;
    
    public AsyncTaskSendOfflineData(ArrayList<ClassActivity> arrayList, HandlerDataSendOfflineData mHandlerDataSendOfflineData) {
    	arrayListDataUnsent = arrayList;
    	handlerDataSendOfflineData = mHandlerDataSendOfflineData;
    	
    	httpRequestSubmit = new HttpRequestSubmit(MainContainer.mContext);
    	handlerAction = new HandlerAction();
    	
    	mArrayListPictures = new ArrayList<ClassPicture>();
    }
    
    /**
     * Starts the task with a null argument; an AsyncTask instance can be executed only once.
     */
    public void execute() throws Exception {
		execute((Void) null);
	}

	@Override
	protected void onPreExecute() {
		try
		{
			uProgressDialog = new ProgressDialog(MainContainer.mContext);
			uProgressDialog.setCancelable(false);
			uProgressDialog.setTitle("Sending Offline Data");
			uProgressDialog.setMessage("Please Wait...");
			uProgressDialog.setIndeterminate(true);
			uProgressDialog.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {

		try {
			// One-second pause before the upload loop starts.
			Thread.sleep(1000);

			Log.w("async", "before loop");
			for (ClassActivity activity : arrayListDataUnsent) {
				mArrayListPictures.clear();
				Log.w("async", "in loop");
				// Replaces the list with the pictures stored under this activity's pk_id.
				mArrayListPictures = MainContainer.mDatabase.selectAllPictures(activity.pk_id);
				Log.w("async", "before http");
				httpRequestSubmit.httpRequestSubmitData(activity, mArrayListPictures);

				// The submit call reports only through shared MainContainer fields, so they are
				// read right after each request; any other code leaves the activity stored for a
				// later attempt.
				if (MainContainer.mActionCode == Constants.AC_SUBMIT_SUCCESS || MainContainer.mActionCode == Constants.AC_SUBMIT_DATA_RE_SYNC) {
					Log.w("async", "submitted " + MainContainer.mActionCode);
					// If pk_id is not numeric, the parse throws, the catch ends the loop, and the
					// remaining activities and the handler copy are skipped.
					MainContainer.mDatabase.deleteActivity(Integer.parseInt(activity.pk_id));
					ClassSent classSent = new ClassSent();

					ClassSchool classSchool = MainContainer.mDatabase.selectSchool(activity.activity_school_emis_code);
					classSent.sent_name = classSchool.school_name;
					classSent.sent_emis_code = classSchool.emis_code;
					classSent.sent_district = classSchool.school_district;

					MainContainer.mDatabase.insertSent(classSent);
				}
				Log.w("async", "out of submitted " + MainContainer.mActionCode);
				Log.w("async", "out of submitted message " + MainContainer.mActionString);
			}
			mArrayListPictures.clear();

			// Only the last activity's code and message reach the handler; earlier results are
			// overwritten on each pass.
			handlerAction.handlerActionCode = MainContainer.mActionCode;
			handlerAction.handlerActionString = MainContainer.mActionString;

			// Cleared so a later reader does not see this run's result.
			MainContainer.mActionCode = 0;
			MainContainer.mActionString = "";
		}
		catch (Exception e){
			e.printStackTrace();
			Log.w("async", "exception " + e.toString());
		}
			return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		try
		{
			// If an exception stopped doInBackground before the copy, handlerAction still holds
			// its initial values.
			handlerDataSendOfflineData.onSendComplete(handlerAction);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Dismissed only after the callback returns, and only if it was showing.
		if(uProgressDialog != null && uProgressDialog.isShowing())
			uProgressDialog.dismiss();
	}
}
