package com.brivovex.sdk.union.ui;

import android.app.Fragment;

/** The sign-up prompt; keeps the account the page just registered. */
public class SignUpPromptFragment extends Fragment {
    private static String userName;
    private static String password;

    public static void signUpInfo(String name, String pass) {
        userName = name;
        password = pass;
    }
}
