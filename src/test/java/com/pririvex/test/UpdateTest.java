/*
 * Tests the update check behind the right menu, where a server version of 2.0.0 counts as newer.
 * Putting the update off stores needUpdateFlag in the logmessage preferences, so the next start
 * asks again. Accepting downloads the package and starts the installer. start clears
 * MenuRightFragment's static version fields, which otherwise keep their values across activities
 * in one run. asked waits for the dialog and checks its message.
 */
package com.pririvex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ProgressBar;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.pririvex.R;
import com.pririvex.activity.MainActivity;
import com.pririvex.fragment.MenuRightFragment;
import com.pririvex.utils.Constants;

public class UpdateTest extends AppTestCase {

	/** A new process: the menu's statics are unset and the launcher starts MainActivity. */
	private static MainActivity start() {
		MenuRightFragment.latestVersionName = null;
		MenuRightFragment.app_update_url = null;
		return launch().get();
	}

	private static AlertDialog asked() {
		waitUntil("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本2.0.0，是否更新？", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void checkAsksPutOffAsksAtStartThenDownloadsAndInstalls() {
		MainActivity main = start();
		main.findViewById(R.id.r_checkupdate).performClick();
		asked().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Putting the update off saves the flag that makes the next start ask again.
		waitUntil("put off", () -> context().getSharedPreferences("logmessage", 0).getBoolean("needUpdateFlag", false));

		// Clears the recorded dialogs so that asked waits for the dialog shown at the restart, not
		// the old one.
		ShadowAlertDialog.reset();
		final MainActivity restarted = start();
		final AlertDialog ask = asked();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The download dialog is a new dialog, so the latest dialog stops being the question.
		waitUntil("download dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != ask);
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		waitUntil("installer", () -> shadowOf(restarted).peekNextStartedActivity() != null);
		Intent install = shadowOf(restarted).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The package lands in Constants.PATH_CACHE_ROOT with the downloaded size. The progress
		// bar ends at 100 and the download dialog is closed.
		assertEquals(new File(Constants.PATH_CACHE_ROOT), apk.getParentFile());
		assertEquals(16406, apk.length());
		assertEquals(100, ((ProgressBar) shadowOf(download).getView().findViewById(R.id.progress)).getProgress());
		assertFalse(download.isShowing());
	}

	@Test
	public void sameOrNewerInstalledVersionIsNotAsked() {
		// The installed version equals the latest, so even with the flag set, the answer at start
		// arrives without a dialog.
		shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "2.0.0";
		context().getSharedPreferences("logmessage", 0).edit().putBoolean("needUpdateFlag", true).commit();
		MainActivity main = start();
		waitUntil("version answer at start", () -> MenuRightFragment.latestVersionName != null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// 10.0 is newer than 2.0.0 by number but sorts below it as text, so this case needs a
		// numeric comparison to pass.
		shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "10.0";
		// Cleared so the next wait sees the answer to this click, not the one from the start.
		MenuRightFragment.latestVersionName = null;
		main.findViewById(R.id.r_checkupdate).performClick();
		waitUntil("version answer", () -> MenuRightFragment.latestVersionName != null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
