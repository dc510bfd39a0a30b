/*
 * Runs the app-update flow for a host activity. If MenuRightFragment's static fields do not yet
 * hold the latest version and download URL, checkUpdateInfo fetches them first and asks only when
 * that version is newer. Accepting opens a progress dialog, and downloadApk streams the file into
 * the cache directory on a worker thread, posting progress to the main thread through mHandler. A
 * finished download dismisses the dialog and installApk hands the file to the package installer.
 * Cancelling sets interceptFlag, which the download loop checks before each read, and declining
 * stores needUpdateFlag in the logmessage preferences.
 */
package com.pririvex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririvex.R;
import com.pririvex.fragment.MenuRightFragment;
import com.pririvex.utils.Constants;
import com.pririvex.utils.OtherHelper;
import com.pririvex.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 版本更新：询问、下载并安装新版本
 */
public class UpdateManager {
	private Context mContext;
	private Activity mActivity;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	/**
	 * Cleared when each download starts and set by the cancel button; while it is true the read
	 * loop stops and installation is skipped.
	 */
	private boolean interceptFlag = false;
	/**
	 * Bound to the main looper, so progress updates, dismissal and installation run on the UI
	 * thread even though the download runs on a worker thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private File apkFile;

	public UpdateManager(Context context, Activity activity, Handler handler) {
		this.mContext = context;
		this.mActivity = activity;
	}

	/**
	 * 询问是否更新
	 */
	public void checkUpdateInfo() {
		// A null name means no version has been fetched in this process yet.
		if (MenuRightFragment.latestVersionName == null) {
			// 新进程（启动时再次检查）尚无版本信息：先向服务器取得，仍有新版本时再询问
			new AsyncHttpClient().get(mContext, "https://phone.shop.example/forapp/api/version/get-version", null, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					try {
						JSONObject data = new JSONObject(content).getJSONObject("data");
						MenuRightFragment.app_update_url = data.getString("updateUrl");
						MenuRightFragment.latestVersionName = data.getString("version");
						// Only when the server's version number is greater than the installed one
						// does this call checkUpdateInfo again, which now sees the name set and
						// shows the prompt. A failed request or a reply that cannot be parsed
						// shows nothing.
						if (OtherHelper.loadClientVersion(MenuRightFragment.latestVersionName) > OtherHelper.loadClientVersion(OtherHelper.getVersionName(mContext))) {
							checkUpdateInfo();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// Returns here so the prompt never shows before a version is known.
			return;
		}
		// When the name is already set, the prompt is shown with no version comparison in this
		// method.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("软件版本更新");
		builder.setMessage("发现新版本" + MenuRightFragment.latestVersionName + "，是否更新？");
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The "later" choice is written synchronously as needUpdateFlag=true in the
				// logmessage preferences.
				mContext.getSharedPreferences("logmessage", Context.MODE_PRIVATE).edit()
						.putBoolean("needUpdateFlag", true).commit();
			}
		});
		builder.create().show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mActivity).inflate(R.layout.progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("软件版本更新");
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The dialog closes at once; the worker stops at its next loop check, skips
				// installation and leaves the partial file in place.
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();
		downloadApk();
	}

	/**
	 * 下载apk到缓存目录
	 */
	private void downloadApk() {
		// Reset here so a download started after an earlier cancel is not stopped at once.
		interceptFlag = false;
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(MenuRightFragment.app_update_url).openConnection();
					// getContentLength gives -1 when the server sends no length; progress then
					// stays at 0.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					File dir = new File(Constants.PATH_CACHE_ROOT);
					dir.mkdirs();
					apkFile = new File(dir, MenuRightFragment.appName + ".apk");
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					byte[] buf = new byte[1024];
					int numread;
					// The loop ends on cancel or when read returns -1 at the end of the stream; a
					// read of 0 bytes also ends it.
					while (!interceptFlag && (numread = is.read(buf)) > 0) {
						count += numread;
						// count is multiplied as a long so count*100 cannot overflow; for example,
						// 512000 of 1024000 bytes gives 50.
						final int progress = length > 0 ? (int) (count * 100L / length) : 0;
						fos.write(buf, 0, numread);
						mHandler.post(new Runnable() {
							public void run() {
								mProgress.setProgress(progress);
							}
						});
					}
					fos.close();
					is.close();
					// Installation happens only when the loop reached the end without a cancel.
					if (!interceptFlag) {
						mHandler.post(new Runnable() {
							public void run() {
								downloadDialog.dismiss();
								installApk();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.post(new Runnable() {
						public void run() {
							downloadDialog.dismiss();
							ToastUtil.showShort(mContext, R.string.network_anomaly);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * 安装apk
	 */
	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// A file URI with the package-archive MIME type routes the Intent to the system installer.
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK is needed because mContext may not be an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
