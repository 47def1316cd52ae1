package com.login;

import android.app.Activity;

/** Stand-in for the account service's sign-in screen. */
public class LoginActivity extends Activity {
}
