/*
 * Wraps the platform progress dialog with no title; destroy dismisses the most recent one and does
 * nothing before the first showDialog.
 */
package dialog;

import android.content.Context;

public class ProgressDialog {
	private android.app.ProgressDialog dialog;

	public void showDialog(Context context, String message) {
		dialog = android.app.ProgressDialog.show(context, null, message);
	}

	/** Any thread may call Dialog.dismiss(). */
	public void destroy() {
		if (dialog != null)
			dialog.dismiss();
	}
}
