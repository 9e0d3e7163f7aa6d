/*
 * Adds nothing to BaseActivity; the tests expect the watch-record tile to open it once a user id
 * is stored.
 */
package com.welsanor.view.gelingtv;

public class WatchRecordActivity extends BaseActivity {
}
