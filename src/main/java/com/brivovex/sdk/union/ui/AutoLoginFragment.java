package com.brivovex.sdk.union.ui;

import android.app.Fragment;

/** The auto-login page (not shown by this version). */
public class AutoLoginFragment extends Fragment {
}
