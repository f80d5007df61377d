/*
 * Stores the application instance in a static field at process start and exposes a static
 * last-known location field.
 */
package com.solrelio;

import android.app.Application;
import android.location.Location;

public class SolreLio extends Application
{
    private static SolreLio mContext;
    public static Location mCurrentLocation;

    @Override
    public void onCreate()
    {
        super.onCreate();
        initApplication();
    }

    private void initApplication()
    {
        mContext = this;
    }
}
