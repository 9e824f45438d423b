/*
 * Robolectric tests that drive MainActivity through its buttons and the results it receives. They
 * check the intents it starts, the permission requests and request codes it sends, the dialog it
 * shows and the temp files it leaves. JUnit makes a new instance per test, so each test gets its
 * own activity, set up to resumed by the field initializers. The shared shadow queues the intents
 * started and records the last permission request. Photos reach the editor by copying a gallery
 * pick or from a camera write: through InternalStorageContentProvider when storage is removed, or
 * to a file on external storage when it is mounted.
 */
package com.dortefen.hijabphoto.suit;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	/**
	 * setup() runs create, start and resume, so the buttons are wired before any test clicks them.
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();
	private final ShadowActivity shadow = shadowOf(activity);

	/** Start, and the README's start command: the manifest's launcher, drawn to target/start.png. */
	@Test
	public void start() throws Exception {
		// The launcher is found through the manifest's MAIN/LAUNCHER filter instead of a class
		// name, so the test follows whichever activity the manifest makes the entry point.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName());
		String launcher = activity.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name;
		Activity started = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
		// The banner reads Ad only after loadAd has run, so this also checks that the launched
		// activity loads its banner.
		assertEquals("Ad", ((TextView) started.findViewById(R.id.adView)).getText());
		assertTrue(started.findViewById(R.id.btn_camera).isShown());
		assertTrue(started.findViewById(R.id.btn_gallery).isShown());

		View screen = started.getWindow().getDecorView();
		// The decor view has its size only after setup has laid it out; the bitmap matches that
		// size so the whole window is drawn.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target directory must exist, or
		// FileOutputStream throws.
		File png = new File("target/start.png").getAbsoluteFile();
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + png);
	}

	@Test
	public void galleryCopiesThePickedImageAndOpensTheEditor() throws Exception {
		// With storage granted, the click starts the pick directly instead of asking for
		// permission.
		shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
		click(R.id.btn_gallery);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		assertEquals(1, pick.requestCode);
		// startActivityForResult also queues the pick on the started list, so clearing it lets the
		// later getNextStartedActivity calls see only what the results start.
		shadow.clearNextStartedActivities();

		// A cancelled result with no data must start nothing.
		shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());
		// An unreadable pick is logged and opens nothing.
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("missing.png"))));
		assertNull(shadow.getNextStartedActivity());

		File picked = File.createTempFile("picked", ".png");
		// The four bytes are not an image; the check is only that the copy holds them unchanged.
		Files.write(picked.toPath(), new byte[] {1, 2, 3, 4});
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		File temp = new File(assertOpensEditor());
		assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(temp.toPath()));

		// Destroying the activity must delete the copied temp file.
		controller.pause().stop().destroy();
		assertFalse(temp.exists());
	}

	@Test
	public void galleryAsksForStorageOrShowsTheDialog() {
		// With no permission and no rationale due, the click asks for READ_EXTERNAL_STORAGE with
		// request code 112.
		click(R.id.btn_gallery);
		assertRequested(112, READ_EXTERNAL_STORAGE);
		shadow.clearNextStartedActivities();

		// Once the platform says a rationale is due, the same click shows the dialog and starts no
		// activity.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
		click(R.id.btn_gallery);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void permissionDialogCancelsOrOpensTheAppSettings() {
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
		click(R.id.btn_camera);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_permission_dialog_cancel).performClick();
		// Cancel closes the dialog without starting anything.
		assertFalse(dialog.isShowing());
		assertNull(shadow.getNextStartedActivity());

		// The first dialog was dismissed, so a second click builds a new one for the settings
		// button.
		click(R.id.btn_camera);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_permission_dialog_setting).performClick();
		Intent settings = shadow.getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		// The package Uri names this app, so settings open on its own details page.
		assertEquals(Uri.parse("package:com.dortefen.hijabphoto.suit"), settings.getData());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cameraWritesThroughTheProviderAndOpensTheEditor() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, CAMERA);
		// With storage removed, the capture goes through the provider instead of a file on
		// external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(R.id.btn_camera);
		ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// Camera results use request code 2 and gallery results code 1, which is how the two are
		// told apart.
		assertEquals(2, capture.requestCode);
		assertEquals(InternalStorageContentProvider.CONTENT_URI, capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		// Writing through the resolver does what the camera app would: it reaches openFile and so
		// the file in the files dir.
		try (OutputStream out = activity.getContentResolver().openOutputStream(InternalStorageContentProvider.CONTENT_URI)) {
			out.write(new byte[] {5, 6, 7});
		}
		// The result carries no data, so the activity must already know which file the camera
		// wrote.
		shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
		File temp = new File(assertOpensEditor());
		assertEquals(new File(activity.getFilesDir(), "Women_saree.jpg"), temp);
		assertArrayEquals(new byte[] {5, 6, 7}, Files.readAllBytes(temp.toPath()));

		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(R.id.btn_camera);
		capture = shadow.getNextStartedActivityForResult();
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// With storage mounted, the output is a file Uri under "Photo Suit/temp" on external
		// storage.
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Photo Suit/temp/Women_saree.jpg")), output);

		// Recreated while the camera app is open: the result still opens the editor on that file.
		MainActivity recreated = controller.recreate().get();
		// The result goes to the new instance, so the output path has to survive recreation for
		// the editor to open on it.
		shadowOf(recreated).receiveResult(capture.intent, Activity.RESULT_OK, null);
		assertEquals(output.getPath(), shadowOf(recreated).getNextStartedActivity().getStringExtra("ImageUri"));
	}

	@Test
	public void cameraAsksForWhatIsMissing() {
		shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
		// Only CAMERA is missing, so the request is code 111 with CAMERA alone.
		click(R.id.btn_camera);
		assertRequested(111, CAMERA);

		shadowOf(activity.getApplication()).denyPermissions(READ_EXTERNAL_STORAGE);
		click(R.id.btn_camera);
		// With both missing, code 113 asks for storage first and then the camera; the three codes
		// are 111 camera, 112 storage, 113 both.
		assertRequested(113, READ_EXTERNAL_STORAGE, CAMERA);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private void assertRequested(int requestCode, String... permissions) {
		// Only the most recent request is checked, so each call must follow the click that caused
		// it.
		assertEquals(requestCode, shadow.getLastRequestedPermission().requestCode);
		assertArrayEquals(permissions, shadow.getLastRequestedPermission().requestedPermissions);
	}

	/** The editor is opened with the temp file's path, and the interstitial is shown; returns the path. */
	private String assertOpensEditor() {
		Intent edit = shadow.getNextStartedActivity();
		assertEquals(EditPhoto.class.getName(), edit.getComponent().getClassName());
		// Robolectric resets logs between tests, so a "shown" entry under this tag can only come
		// from this test's show call.
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").stream().anyMatch(log -> log.msg.startsWith("shown")));
		return edit.getStringExtra("ImageUri");
	}

	/**
	 * The device's media scanner, which the platform asks to scan a file Uri given as EXTRA_OUTPUT
	 * (target SDK below 30); Robolectric has none. It keeps the file's Uri.
	 */
	public static final class MediaScanner extends ContentProvider {
		/**
		 * The path argument is the file to scan; the answer puts its file Uri under EXTRA_STREAM.
		 */
		@Override public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}
		/**
		 * Returning true marks the provider ready; the other methods return null or 0 and are
		 * never needed by the tests.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
	}
}
