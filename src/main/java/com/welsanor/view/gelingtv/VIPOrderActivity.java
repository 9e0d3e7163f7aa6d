/*
 * Adds nothing to BaseActivity; the tests expect the vip tile to open it, whether or not a user is
 * signed in.
 */
package com.welsanor.view.gelingtv;

public class VIPOrderActivity extends BaseActivity {
}
