package com.brivovex.sdk.union.ui;

import android.app.Fragment;

/** The bind-phone page (not shown by this version). */
public class BindPhoneFragment extends Fragment {
}
