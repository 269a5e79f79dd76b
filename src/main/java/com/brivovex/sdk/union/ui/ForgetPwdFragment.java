package com.brivovex.sdk.union.ui;

import android.app.Fragment;

/** The forgotten-password page (not shown by this version). */
public class ForgetPwdFragment extends Fragment {
}
