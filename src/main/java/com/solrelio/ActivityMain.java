/*
 * Runs the whole visit flow from one activity. onCreate prepares MainContainer's static state and
 * location updates, showHome fills the device list and school spinner, and startVisit builds the
 * form's screen list from the chosen school's flags. Moving between screens goes through
 * handlerWorkOnUI, whose onChangeFragment calls showScreen; Next and Submit first pass
 * isScreenValid, which lets the screen write its section into MainContainer.mJsonObject.
 * submitVisit adds the app, date and head-teacher sections, then stores the visit as unsent when
 * offline or posts it on a worker thread. Background work reports back through
 * MainContainer.mActionCode and mActionString, which UI-thread callbacks read once runInBackground
 * ends, and a non-null listScreens marks a visit in progress.
 */
package com.solrelio;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.solrelio.arrayadapter.ArrayAdapterDeviceInformation;
import com.solrelio.arrayadapter.ArrayAdapterSpinner;
import com.solrelio.asynctasks.AsyncTaskSendOfflineData;
import com.solrelio.database.ExportDatabase;
import com.solrelio.database.SharedPreferencesEditor;
import com.solrelio.dialogs.DialogSchoolInformation;
import com.solrelio.dialogs.DialogUnsentActivities;
import com.solrelio.handler.HandlerAction;
import com.solrelio.handler.HandlerDataSendOfflineData;
import com.solrelio.handler.HandlerWorkOnUI;
import com.solrelio.helpers.Constants;
import com.solrelio.helpers.InterfaceFragmentActivity;
import com.solrelio.helpers.MainContainer;
import com.solrelio.helpers.Utilities;
import com.solrelio.models.ClassActivity;
import com.solrelio.models.ClassDeviceData;
import com.solrelio.models.ClassSent;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The start: sets up MainContainer, follows the phone's location and shows the device
 * information and the synced schools. A visit shows the school's screens one at a time, in
 * order, and submits them or keeps them unsent.
 */
public class ActivityMain extends Activity implements LocationListener {

	private Spinner uSpinnerEMISCode = null;
	private Button uButtonPrevious = null;
	/**
	 * The screens of the current form, one instance each, so Previous shows the same screen again.
	 */
	private ArrayList<Fragment> listScreens = null;
	/**
	 * Index into listScreens of the shown screen, with -1 meaning none yet. showScreen sets it,
	 * and Previous, Next, isScreenValid and endVisit read it.
	 */
	private int nScreen = -1;
	/**
	 * Screen changes requested with changeFragment arrive here, where the handler's
	 * fragmentPosition picks the screen. Previous, Next and startVisit all go this way rather than
	 * calling showScreen directly.
	 */
	private final HandlerWorkOnUI handlerWorkOnUI = new HandlerWorkOnUI() {
		@Override
		protected void onChangeFragment() {
			showScreen(fragmentPosition);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is stored as MainContainer's context and activity before the start-up,
		// reset and date/time checks below run.
		MainContainer.mContext = this;
		MainContainer.mActivity = this;
		MainContainer.initializeOnStartup();
		// exitMainContainer clears the per-form lists, so they exist before the first form.
		MainContainer.resetMainContainer();
		MainContainer.checkAutomaticDateTimeLocation();
		// A minimum time and distance of 0 asks for every GPS fix, and onLocationChanged keeps the
		// latest. Without location permission the SecurityException is printed and no fix arrives,
		// so submitVisit leaves the GPS fields unset.
		try {
			((LocationManager) getSystemService(Context.LOCATION_SERVICE))
					.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		showHome();
	}

	private void showHome() {
		// Rebuilds the home layout from scratch, so calling it again after a sync, a finished
		// visit or sending unsent visits shows fresh device details and the newly stored schools.
		setContentView(R.layout.activity_main);
		ArrayAdapterDeviceInformation adapterInformation = new ArrayAdapterDeviceInformation();
		adapterInformation.add(new ClassDeviceData("Version:", getResources().getString(R.string.app_version_name)));
		adapterInformation.add(new ClassDeviceData("IMEI Number:", MainContainer.mImeiNumber));
		adapterInformation.add(new ClassDeviceData("MEA:", MainContainer.mDatabase.selectMEA()));
		adapterInformation.add(new ClassDeviceData("Last Sync:", new SharedPreferencesEditor(this).getLastSyncDate()));
		((ListView) findViewById(R.id.listview_information)).setAdapter(adapterInformation);

		uSpinnerEMISCode = (Spinner) findViewById(R.id.spinner_emiscode);
		ArrayAdapterSpinner adapterSchools = new ArrayAdapterSpinner(this, R.layout.layout_spinner_main_item,
				MainContainer.mDatabase.selectAllSchoolNamesAndCodes());
		adapterSchools.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		uSpinnerEMISCode.setAdapter(adapterSchools);
		findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startVisit();
			}
		});
	}

	private String now() {
		// Formats the current time with Constants.FORMAT_DATE_TIME in MainContainer.mLocale, the
		// pattern the sync also uses for its date. It gives the visit's start and end dates.
		return new SimpleDateFormat(Constants.FORMAT_DATE_TIME, MainContainer.mLocale).format(Calendar.getInstance().getTime());
	}

	private void showMessage(String message) {
		// Null or empty messages show nothing, so a screen whose isValid fails without setting
		// mActionString stays put without a toast.
		if (message != null && message.length() > 0)
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Starts a new form for the school chosen in the spinner, whose entries read "name (code)".
	 */
	private void startVisit() {
		// getSelectedItem is null when the spinner has no entries, as before the first sync.
		String school = (String) uSpinnerEMISCode.getSelectedItem();
		if (school == null) {
			showMessage("Please Sync to Get Your Schools");
			return;
		}
		// Takes the text between the first "(" and the following ")". For "Model School (3512)",
		// the first split gives "Model School " and "3512)", and the second split leaves "3512".
		MainContainer.mSchoolEMISCode = school.split("\\(")[1].split("\\)")[0];
		MainContainer.mObjectSchool = MainContainer.mDatabase.selectSchool(MainContainer.mSchoolEMISCode);
		MainContainer.mObjectSchoolIndex = uSpinnerEMISCode.getSelectedItemPosition();
		// Clears the per-form state of any previous visit. The fresh mJsonObject then collects the
		// sections each screen writes in parseObject, and mStartDate marks when this form began.
		MainContainer.resetMainContainer();
		MainContainer.mJsonObject = new JSONObject();
		MainContainer.mStartDate = now();
		// The ECE flag is static and outlives a visit, so it is cleared before a new form starts.
		FragmentECEClassroom.isECEClassroomEstablished = false;

		// Screens are added in display order. Four choices depend on the school record from
		// selectSchool, and the ECE and stipend screens are optional, so schools differ in how
		// many screens they get.
		listScreens = new ArrayList<Fragment>();
		listScreens.add(new FragmentSchoolAndBuildingStatus());
		listScreens.add(new FragmentTakePictures());
		// A non-empty regular teacher count selects FragmentDetailsOfAbsentTeachersSetFromServer.
		// An empty one, which optString gives when the field is absent, selects the other teacher
		// screen.
		if (MainContainer.mObjectSchool.school_regular_teacher_count.length() > 0)
			listScreens.add(new FragmentDetailsOfAbsentTeachersSetFromServer());
		else
			listScreens.add(new FragmentDetailsOfAbsentTeachers());
		listScreens.add(new FragmentDetailsOfAbsentNonTeachingStaff());
		listScreens.add(new FragmentStudentAttendance());
		// Any is_ece_school other than "0" adds the ECE classroom screen, and the sync stores "0"
		// when the field is missing.
		if (!MainContainer.mObjectSchool.is_ece_school.equals("0"))
			listScreens.add(new FragmentECEClassroom());
		listScreens.add(new FragmentEnrollmentAttendanceGap());
		listScreens.add(new FragmentNazraPeriod());
		listScreens.add(new Fragment2ndShift());
		listScreens.add(new FragmentProvisionOfFreeTextBooks());
		// Only a stipend flag of exactly "1" adds the stipend screen, and "1".equals also copes
		// with a null field.
		if ("1".equals(MainContainer.mObjectSchool.school_is_stipend))
			listScreens.add(new FragmentStipend());
		listScreens.add(new FragmentCurtailingIllegalCorrection());
		listScreens.add(new FragmentFunctioningOfSchoolFacilities());
		listScreens.add(new FragmentSchoolAndStudentCleanliness());
		listScreens.add(new FragmentDangerousBuilding());
		listScreens.add(new FragmentPresenceOfTeachingAndLearningMaterial());
		listScreens.add(new FragmentDTEMentoringAndVisits());
		listScreens.add(new FragmentVisitsByDistrictAdministrator());
		// Non-salaried schools ("1") get one council record screen and all others the salaried
		// one.
		if ("1".equals(MainContainer.mObjectSchool.school_is_non_salaried))
			listScreens.add(new FragmentSchoolCouncilFTRecordNonSalaried());
		else
			listScreens.add(new FragmentSchoolCouncilFTRecordSalaried());
		listScreens.add(new FragmentShoolHealthAndNutritionProgram());
		listScreens.add(new FragmentComplaintsList());
		listScreens.add(new FragmentVisitRemarks());

		// The visit layout replaces the home one, so the buttons can only be looked up after
		// setContentView. Next and Submit go into MainContainer, while Previous stays local.
		setContentView(R.layout.activity_fragment);
		uButtonPrevious = (Button) findViewById(R.id.button_previous);
		MainContainer.uButtonNext = (Button) findViewById(R.id.button_next);
		MainContainer.uButtonSubmit = (Button) findViewById(R.id.button_submit);
		uButtonPrevious.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Going back needs no validation. Previous is hidden on the first screen, so the
				// index never drops below 0.
				handlerWorkOnUI.changeFragment(nScreen - 1);
			}
		});
		MainContainer.uButtonNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Next moves on only after the screen validates and writes its section. Leaving a
				// screen forward again after Previous therefore rewrites its section.
				if (isScreenValid())
					handlerWorkOnUI.changeFragment(nScreen + 1);
			}
		});
		MainContainer.uButtonSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (isScreenValid())
					submitVisit();
			}
		});
		// With the list now non-null, invalidateOptionsMenu makes onPrepareOptionsMenu hide the
		// menu for the whole visit.
		nScreen = -1;
		invalidateOptionsMenu();
		handlerWorkOnUI.changeFragment(0);
		new DialogSchoolInformation().showInformationDialog();
	}

	private void showScreen(int position) {
		// The same Fragment instance from listScreens is put back each time, so returning to a
		// screen does not create a new one.
		getFragmentManager().beginTransaction().replace(R.id.fragment_container, listScreens.get(position)).commit();
		nScreen = position;
		// With 20 screens, position 19 is last, so Next is hidden and Submit shown. Position 0
		// hides Previous, and every other position shows it.
		boolean bIsLast = position == listScreens.size() - 1;
		uButtonPrevious.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
		MainContainer.uButtonNext.setVisibility(bIsLast ? View.GONE : View.VISIBLE);
		MainContainer.uButtonSubmit.setVisibility(bIsLast ? View.VISIBLE : View.GONE);
	}

	/**
	 * Checks the current screen and, when it passes, puts its section into mJsonObject. A failed
	 * check shows the screen's message and stays.
	 */
	private boolean isScreenValid() {
		Utilities.closeKeyBoard();
		// Each screen in listScreens must implement InterfaceFragmentActivity, or this cast fails.
		InterfaceFragmentActivity screen = (InterfaceFragmentActivity) listScreens.get(nScreen);
		// Clearing the message first means any text here comes from the screen's own isValid,
		// which showMessage then displays.
		MainContainer.mActionString = "";
		if (!screen.isValid()) {
			showMessage(MainContainer.mActionString);
			return false;
		}
		screen.parseObject();
		return true;
	}

	private void submitVisit() {
		MainContainer.mEndDate = now();
		final ClassActivity classActivity = new ClassActivity();
		Location location = MainContainer.mCurrentLocation;
		classActivity.activity_app_version_no = getResources().getString(R.string.app_version_name);
		classActivity.activity_imei_number = MainContainer.mImeiNumber;
		classActivity.activity_date = MainContainer.mEndDate;
		classActivity.activity_school_emis_code = MainContainer.mSchoolEMISCode;
		// An existing unique number is reused, and only an empty one makes generateUniqueNumber
		// create a fresh one.
		classActivity.activity_digital_form_number_unique = MainContainer.getUniqueNumber().equals("") ?
				MainContainer.generateUniqueNumber() : MainContainer.getUniqueNumber();
		// GPS fields are filled only after at least one fix has reached onLocationChanged;
		// otherwise the visit goes out without them.
		if (location != null) {
			classActivity.activity_gps_location = location.getLatitude() + "," + location.getLongitude();
			classActivity.school_gps_accuracy = location.getAccuracy();
			try {
				// The stored school location reads "latitude,longitude", so "31.52,74.35" gives
				// 31.52 and 74.35. An empty or malformed value throws and is printed, leaving
				// distanceDifference unset while the visit still goes ahead.
				String[] schoolLocation = MainContainer.mObjectSchool.school_gps_location.split(",");
				classActivity.distanceDifference = Utilities.getDistanceInMiles(Double.parseDouble(schoolLocation[0]),
						Double.parseDouble(schoolLocation[1]), location.getLatitude(), location.getLongitude());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			String networkLocation = "";
			Location lastNetwork = ((LocationManager) getSystemService(Context.LOCATION_SERVICE))
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (lastNetwork != null)
				networkLocation = lastNetwork.getLatitude() + "," + lastNetwork.getLongitude();
			// The three fixed sections share one try block, so an exception skips the remaining
			// ones but not the submission.
			MainContainer.mJsonObject.put(Constants.SCR_DEFAULT_APP_DETAILS,
					classActivity.getJsonObjectDefault(classActivity.activity_gps_location, networkLocation));
			JSONObject jsonObjectDate = new JSONObject();
			jsonObjectDate.put("start_date", MainContainer.mStartDate);
			jsonObjectDate.put("end_date", MainContainer.mEndDate);
			MainContainer.mJsonObject.put(Constants.SCR_DATE_OBJECT, jsonObjectDate);
			JSONObject jsonObjectHead = new JSONObject();
			jsonObjectHead.put("school_emis_code", MainContainer.mSchoolEMISCode);
			jsonObjectHead.put("school_head_name", MainContainer.mObjectSchool.school_head_name);
			jsonObjectHead.put("school_head_designation", MainContainer.mObjectSchool.school_head_designation);
			jsonObjectHead.put("school_head_phone", MainContainer.mObjectSchool.school_head_phone);
			MainContainer.mJsonObject.put(Constants.SCR_HEAD_TEACHER_INFO, jsonObjectHead);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The JSON becomes text only after every section is in, and later changes to mJsonObject
		// are not part of this visit.
		classActivity.activity_data = MainContainer.mJsonObject.toString();

		// Offline, the visit and its pictures are stored as unsent and the form closes. The unsent
		// menu item can send them later.
		if (!MainContainer.isInternetAvailable()) {
			classActivity.activity_type = Constants.AT_UNSENT;
			MainContainer.mDatabase.insertActivity(classActivity, MainContainer.mArrayListPictures);
			MainContainer.mActionCode = Constants.AC_SAVE_NO_INTERNET;
			MainContainer.mActionString = "No Internet Connection\nVisit Saved as Unsent, Send it Later";
			showMessage(MainContainer.mActionString);
			endVisit();
			return;
		}
		// httpRequestSubmitData blocks, so it runs off the UI thread. The second Runnable reads
		// the mActionCode it leaves behind.
		runInBackground("Submitting Visit", new Runnable() {
			public void run() {
				MainContainer.mHttpRequestSubmit.httpRequestSubmitData(classActivity, MainContainer.mArrayListPictures);
			}
		}, new Runnable() {
			public void run() {
				showMessage(MainContainer.mActionString);
				// Success and the re-sync answer both count as sent and store the visit. The
				// re-sync case also marks it outdated and sets the data-outdated preference. Any
				// other code only shows the message and keeps the last screen open for another
				// try.
				if (MainContainer.mActionCode == Constants.AC_SUBMIT_SUCCESS || MainContainer.mActionCode == Constants.AC_SUBMIT_DATA_RE_SYNC) {
					classActivity.activity_type = Constants.AT_SENT;
					if (MainContainer.mActionCode == Constants.AC_SUBMIT_DATA_RE_SYNC) {
						classActivity.activity_type = Constants.AT_OUTDATED;
						new SharedPreferencesEditor(ActivityMain.this).setIsDataOutdated("true");
					}
					MainContainer.mDatabase.insertActivity(classActivity, MainContainer.mArrayListPictures);
					ClassSent classSent = new ClassSent();
					classSent.sent_name = MainContainer.mObjectSchool.school_name;
					classSent.sent_emis_code = MainContainer.mObjectSchool.emis_code;
					classSent.sent_district = MainContainer.mObjectSchool.school_district;
					MainContainer.mDatabase.insertSent(classSent);
					endVisit();
				}
			}
		});
	}

	/**
	 * Drops the form's screens and returns to the school list.
	 */
	private void endVisit() {
		// The shown screen is removed before listScreens is dropped, so nScreen must still point
		// at it here. Setting the list to null brings the menu back once invalidateOptionsMenu
		// runs.
		getFragmentManager().beginTransaction().remove(listScreens.get(nScreen)).commit();
		listScreens = null;
		nScreen = -1;
		invalidateOptionsMenu();
		showHome();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * The menu belongs to the school list: a visit in progress shows none.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Each item is shown only while listScreens is null, which is only on the home screen.
		for (int i = 0; i < menu.size(); i++)
			menu.getItem(i).setVisible(listScreens == null);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.sync:
				// Sync runs on a worker thread, and afterwards showHome reloads the spinner from
				// the replaced tables.
				runInBackground("Syncing Schools", new Runnable() {
					public void run() {
						MainContainer.mHttpRequestSyncData.httpRequestSyncData();
					}
				}, new Runnable() {
					public void run() {
						Toast.makeText(ActivityMain.this, MainContainer.mActionString, Toast.LENGTH_LONG).show();
						showHome();
					}
				});
				return true;
			case R.id.unsent:
				sendUnsent();
				return true;
			case R.id.export:
				new ExportDatabase().writeAllData();
				return true;
			case R.id.exit:
				MainContainer.exitMainContainer();
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Lists the unsent visits and, with a network, sends them and shows the school list again.
	 */
	private void sendUnsent() {
		ArrayList<ClassActivity> unsent = MainContainer.mDatabase.selectAllUnsentActivities();
		// A null or empty list ends here with a toast, before any dialog is shown or anything is
		// sent.
		if (unsent == null || unsent.isEmpty()) {
			showMessage("No Unsent Visits");
			return;
		}
		// The unsent visits are listed even without a network; in that case they stay stored and
		// nothing is sent.
		new DialogUnsentActivities().showUnsentDialog(unsent);
		if (!MainContainer.isInternetAvailable()) {
			showMessage("No Internet Connection\nVisits Kept as Unsent, Send them Later");
			return;
		}
		try {
			// onSendComplete shows the task's message and rebuilds the home screen. An exception
			// while creating or starting the task is only printed.
			new AsyncTaskSendOfflineData(unsent, new HandlerDataSendOfflineData() {
				@Override
				public void onSendComplete(HandlerAction sendDataAction) {
					showMessage(sendDataAction.handlerActionString);
					showHome();
				}
			}).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs work on a background thread behind a progress dialog, then done on the UI thread.
	 */
	private void runInBackground(String title, final Runnable work, final Runnable done) {
		// The dialog is indeterminate and not cancelable, so it stays until the worker's UI-thread
		// step dismisses it, just before done runs.
		MainContainer.uProgressDialog = ProgressDialog.show(this, title, "Please Wait...", true, false);
		new Thread(new Runnable() {
			public void run() {
				work.run();
				runOnUiThread(new Runnable() {
					public void run() {
						MainContainer.uProgressDialog.dismiss();
						done.run();
					}
				});
			}
		}).start();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Each fix replaces the last, and submitVisit reads whatever is there at submit time.
		MainContainer.mCurrentLocation = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
