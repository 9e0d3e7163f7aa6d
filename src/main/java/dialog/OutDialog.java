/*
 * Shows the out_dialog layout at half the screen width, with both buttons wired to the caller's
 * listener, which tells them apart by view id (R.id.confirm or R.id.cancel); destroy dismisses the
 * last dialog shown.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.welsanor.view.gelingtv.R;

public class OutDialog {
	private Dialog dialog;

	public void showCuatomDialog(Context context, View.OnClickListener listener,
			DisplayMetrics metric) {
		dialog = new Dialog(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
		dialog.setContentView(R.layout.out_dialog);
		dialog.findViewById(R.id.confirm).setOnClickListener(listener);
		dialog.findViewById(R.id.cancel).setOnClickListener(listener);
		// For example, a display 1920 pixels wide gives a 960-pixel-wide dialog whose height fits
		// its content.
		dialog.getWindow().setLayout(metric.widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	public void destroy() {
		if (dialog != null)
			dialog.dismiss();
	}
}
