/*
 * Adds nothing to BaseActivity; the tests expect the user-info tile to open it once any user id is
 * stored.
 */
package com.welsanor.view.gelingtv;

public class UserInfoActivity extends BaseActivity {
}
