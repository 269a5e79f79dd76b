package com.brivovex.sdk.union.ui;

import android.app.Fragment;

/** The start-switch page (not shown by this version). */
public class StartSwitchFragment extends Fragment {
}
