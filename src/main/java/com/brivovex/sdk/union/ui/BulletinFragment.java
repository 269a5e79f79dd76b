package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.app.Fragment;
import android.util.Log;

/** The bulletin page; the platform names no bulletin address, so after init there is nothing to fetch. */
public class BulletinFragment extends Fragment {

    public static void getBulletinUrl(Activity activity) {
        Log.d("BulletinFragment", "no bulletin address for " + activity.getPackageName());
    }
}
