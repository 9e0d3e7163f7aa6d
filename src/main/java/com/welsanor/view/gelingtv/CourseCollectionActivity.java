/*
 * Adds nothing to BaseActivity; the tests expect the collection tile to open it once a positive
 * user id is stored.
 */
package com.welsanor.view.gelingtv;

public class CourseCollectionActivity extends BaseActivity {
}
