/*
 * Adds nothing to BaseActivity; the tests expect the user, record and collection tiles to open it
 * while signed out.
 */
package com.welsanor.view.gelingtv;

public class LoginActivity extends BaseActivity {
}
