package com.solrelio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.solrelio.arrayadapter.ArrayAdapterDeviceInformation;
import com.solrelio.arrayadapter.ArrayAdapterSpinner;
import com.solrelio.database.SharedPreferencesEditor;
import com.solrelio.helpers.MainContainer;
import com.solrelio.models.ClassDeviceData;

/**
 * The start: sets up MainContainer, follows the phone's location and shows the device
 * information and the synced schools.
 */
public class ActivityMain extends Activity implements LocationListener {

	private Spinner uSpinnerEMISCode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainContainer.mContext = this;
		MainContainer.mActivity = this;
		MainContainer.initializeOnStartup();
		// exitMainContainer clears the per-form lists, so they exist before the first form.
		MainContainer.resetMainContainer();
		MainContainer.checkAutomaticDateTimeLocation();
		try {
			((LocationManager) getSystemService(Context.LOCATION_SERVICE))
					.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		showHome();
	}

	private void showHome() {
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
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.sync:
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
			case R.id.exit:
				MainContainer.exitMainContainer();
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs work on a background thread behind a progress dialog, then done on the UI thread.
	 */
	private void runInBackground(String title, final Runnable work, final Runnable done) {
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
