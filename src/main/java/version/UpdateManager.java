/*
 * Checks for a newer app build and installs it in two background stages. checkUpdate POSTs an
 * empty form to the version endpoint on a new thread and keeps data.url. When data.versionCode
 * exceeds the installed versionCode, it posts an offer dialog to the main looper. The dialog's
 * positive button calls onClick, which shows the progress dialog and runs run() on another thread
 * to download url and open the package installer. checkUpdate must come first, because it sets
 * both url and progressDialog.
 */
package version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.welsanor.view.gelingtv.R;

import dialog.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.TreeMap;

import org.json.JSONObject;

import utils.SendHttpPostUtil;

/** Offers a version above the app's; says nothing otherwise (isAuto). */
public class UpdateManager implements Runnable, DialogInterface.OnClickListener {
	private final Context context;
	private ProgressDialog progressDialog;
	private String url;

	public UpdateManager(Context context, boolean isAuto) {
		this.context = context;
	}

	public void checkUpdate(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject data = new JSONObject(SendHttpPostUtil.postBody(
							"http://service.example/index.php/Api2/Index/Version",
							new TreeMap<String, String>())).getJSONObject("data");
					url = data.getString("url");
					// For example, a server code of 2 against an installed 1 shows the offer;
					// equal codes show nothing.
					if (data.getInt("versionCode") > context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0).versionCode)
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								new AlertDialog.Builder(context)
										.setMessage(context.getString(R.string.new_version, data.optString("versionName")))
										.setPositiveButton(R.string.update, UpdateManager.this)
										.setNegativeButton(R.string.cancel, null).show();
							}
						});
				} catch (Exception e) {
					// Network, JSON and package-lookup failures are only logged, so no dialog
					// appears.
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		progressDialog.showDialog(context, context.getString(R.string.downloading));
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			File file = new File(context.getExternalCacheDir(), "update.apk");
			SendHttpPostUtil.copy(new URL(url).openStream(), new FileOutputStream(file));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after success or failure alike, so the progress dialog closes either way.
		progressDialog.destroy();
	}
}
