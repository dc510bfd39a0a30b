package com.pririvex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pririvex.R;
import com.pririvex.activity.LoginActivity;
import com.pririvex.activity.MainActivity;
import com.pririvex.utils.MD5;
import com.pririvex.utils.TestEncrypt;

/** Waits for the stub server, drives the main looper until answers arrive, and reads the SMS outbox. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void waitForServer() throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			try (Socket s = new Socket()) {
				s.connect(new InetSocketAddress("127.0.0.1", 443), 500);
				return;
			} catch (Exception e) {
				if (System.currentTimeMillis() > end) throw e;
				Thread.sleep(100);
			}
		}
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Idles the main looper until the condition holds or ten seconds pass. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Gives the device a GPS fix, as the phone's location service would. */
	protected static void giveFix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stores a login as LoginActivity does after the server accepts it. */
	protected static void loggedIn(String id, String mobile, String password) throws Exception {
		SharedPreferences.Editor editor = loginPrefs().edit();
		editor.putString("id", id).putString("mobile", mobile).putString("user_name", mobile);
		editor.putString("user_pwd", MD5.to32MD5(password)).commit();
	}

	/** The newest code the server sent to this mobile, as the phone shows it. */
	protected static String smsCode(String mobile) throws Exception {
		String code = null;
		for (String line : Files.readAllLines(Paths.get("stubs/outbox.txt"), StandardCharsets.UTF_8)) {
			if (line.startsWith(mobile + " ")) code = line.substring(mobile.length() + 1).trim();
		}
		return code;
	}

	/** Registers a fresh account on the server (code from the outbox), stores it as logged in and answers its id. */
	protected static String newAccount(String mobile, String password) throws Exception {
		http("https://phone.shop.example/forapp/api/cust/send-message/" + mobile, null);
		String body = "{\"mobile\":\"" + mobile + "\",\"password\":\"" + MD5.to32MD5(password)
				+ "\",\"message\":\"" + smsCode(mobile) + "\"}";
		String id = new JSONObject(http("https://phone.shop.example/forapp/api/cust/register", body)).getJSONObject("data").getString("id");
		loggedIn(id, mobile, password);
		return id;
	}

	/** A plain GET, or a POST when a body is given, straight to the server. */
	protected static String http(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A POST to the server's forapp/api/ path, signed with the account's key as the app signs its requests. */
	protected static String signed(String path, String body, String id, String password) throws Exception {
		String sign = new TestEncrypt().Encrypt(body + MD5.to32MD5(body + "key=" + MD5.to32MD5(password)).toUpperCase(), "SHA-1");
		HttpURLConnection c = (HttpURLConnection) new URL("https://api.shop.example/forapp/api/" + path).openConnection();
		c.setRequestProperty("csqSignKey", "001_002_" + id);
		c.setRequestProperty("csqSignValue", sign);
		c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Starts the app from the launcher. */
	protected static ActivityController<MainActivity> launch() {
		return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
	}

	/** The login preferences the screens share. */
	protected static SharedPreferences loginPrefs() {
		return context().getSharedPreferences("azxjklogin", 0);
	}

	/** Clicks and waits for the next toast, which must say this. */
	protected static void see(Activity a, int button, String toast) {
		final int before = ShadowToast.shownToastCount();
		a.findViewById(button).performClick();
		waitUntil(toast, () -> ShadowToast.shownToastCount() > before);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		Dialog wait = ShadowDialog.getLatestDialog();
		assertFalse("wait dialog closed", wait != null && wait.isShowing());
	}

	/** Logs in through LoginActivity, started with this intent, as the user would; the toast tells the outcome. */
	protected static LoginActivity logIn(Intent intent, String mobile, String password, String toast) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		fill(a, R.id.userName_EditText, mobile, R.id.password_EditText, password);
		see(a, R.id.login_btn, toast);
		return a;
	}

	/** A fresh 13x mobile number for a test that makes an account. */
	protected static String newMobile() {
		return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}

	/** The text a view of the screen shows. */
	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Fills fields given as id, text pairs. */
	protected static void fill(Activity activity, Object... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2) ((TextView) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
	}

	/** Builds the screen the previous one started, from that very intent, after checking it is the expected one. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Every text shown under a view, in order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out;
	}
}
