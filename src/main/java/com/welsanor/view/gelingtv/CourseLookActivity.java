/*
 * Adds nothing to BaseActivity; the tests expect each of the six course tiles to open it.
 */
package com.welsanor.view.gelingtv;

public class CourseLookActivity extends BaseActivity {
}
