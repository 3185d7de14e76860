/*
 * Builds an options object at process start and sets three of its fields, keeping j from the
 * existing g1.C when that object's i flag is set. It stores the options in g1.C, then reads two
 * manifest meta-data values and passes them with the context to g1.a.
 */
package com.mirelin.sohozcash;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import d.j.g1;

public class YourAppClass extends     Application {

    @Override
    public void onCreate () {
        super.onCreate();
        g1.f_2 initOptions = g1.d(this);
        g1.n_2 confirmType = g1.n_2.Notification;

        initOptions.i = false;
        initOptions.j = confirmType;
        initOptions.g = true;
        if (g1.C.i)
            initOptions.j = g1.C.j;


        // Initialize OneSignal.
        g1.C = initOptions;
        g1.f_2 config = g1.C;
        // The context is copied to a local before the field is cleared, so the code below can
        // still use it.
        Context context = config.a;

        config.a = null; // Free the memory


        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;

            String googleProjectNumber = bundle.getString("onesignal_google_project_number");
            // Values longer than four characters lose their first four, e.g. a 12-character value
            // becomes 8 characters; shorter or null values pass through unchanged.
            if (googleProjectNumber != null && googleProjectNumber.length() > 4)
                googleProjectNumber = googleProjectNumber.substring(4);

            String appId = bundle.getString("onesignal_app_id");
            g1.a(context, googleProjectNumber, appId);


        } catch (Throwable t) {
            t.printStackTrace();
        }

          }
}
