/*
 * Lets the user take a camera photo or pick a gallery image, then opens EditPhoto with the path of
 * a local copy and shows an interstitial ad. Button clicks check runtime permissions on Android M
 * and later, and either launch the camera or picker, show a settings dialog, or request the
 * missing permissions. The shared tempFile links the steps: prepareTempFile sets it before each
 * launch, the camera writes into it or the picked image is copied into it, onSaveInstanceState and
 * onCreate carry its path across recreation, and onDestroy deletes it.
 */
package com.dortefen.hijabphoto.suit;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends Activity implements OnClickListener 
{
	private ImageButton cameraButton, galleryButton;
	/**
	 * Set by prepareTempFile, or restored from the saved state when the activity is recreated, so it
	 * stays null until a button leads there; onActivityResult and onDestroy read it without a null
	 * check.
	 */
	private File tempFile;
	/**
	 * Holds the most recently built camera or picker intent; it is only read inside onClick.
	 */
	private Intent launchIntent;
	/**
	 * Created once in onCreate and shown after each successful result that starts EditPhoto.
	 */
	InterstitialAdManager adManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The "tempFile" key matches the one written in onSaveInstanceState, so a result arriving
		// after recreation still resolves to the same path.
		String savedTempFile = savedInstanceState == null ? null : savedInstanceState.getString("tempFile");
		if (savedTempFile != null)
		{
			tempFile = new File(savedTempFile);
		}
		setContentView(R.layout.activity_main);
		AdView adView = findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());

		adManager = new InterstitialAdManager(this);
		cameraButton = findViewById(R.id.btn_camera);
		galleryButton = findViewById(R.id.btn_gallery);
		galleryButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
	}

	/**
	 * The name is always Women_saree.jpg, so each capture or pick overwrites the previous temp
	 * image. For example, with storage mounted the path is <external
	 * storage>/<app_name>/temp/Women_saree.jpg; otherwise it is the same name inside the app's
	 * private files directory.
	 */
	private void prepareTempFile() 
	{
		String extStorageDirectory = Environment
				.getExternalStorageDirectory().toString();
		File tempDir = new File(extStorageDirectory + "/"
				+ getString(R.string.app_name) + "/" + "temp");
		// Runs before the mount check, and its result is ignored; if the directory already exists,
		// nothing changes.
		tempDir.mkdirs();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) 
		{
			tempFile = new File(extStorageDirectory + "/"
					+ getString(R.string.app_name) + "/" + "temp" + "/",
					"Women_saree.jpg");
		} 
		else 
		{
			tempFile = new File(getFilesDir(), "Women_saree.jpg");
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Kept so a camera or gallery result still finds the file after the activity is recreated.
		if (tempFile != null)
		{
			outState.putString("tempFile", tempFile.getAbsolutePath());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.btn_camera: 
			{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					// The camera path needs both READ_EXTERNAL_STORAGE and CAMERA granted before
					// the capture intent is built.
					if(ContextCompat.checkSelfPermission(this,android.Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,android.Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED) 
					{
						prepareTempFile();
						launchIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						try 
						{
							// The output target follows the same mount test as prepareTempFile: a
							// file URI for the external path, or
							// InternalStorageContentProvider.CONTENT_URI when storage is not
							// mounted.
							if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) 
							{
								launchIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile));
							} 
							else 
							{
								launchIntent.putExtra(MediaStore.EXTRA_OUTPUT,InternalStorageContentProvider.CONTENT_URI);
							}
							launchIntent.putExtra("return-data", true);
							// Request code 2 routes the result to the camera branch of
							// onActivityResult.
							startActivityForResult(launchIntent, 2);
						} 
						catch (ActivityNotFoundException e) 
						{
							// When no camera app exists the failure is only logged; tempFile stays
							// set but nothing is written to it.
							Log.d("MainActivity", "cannot take picture", e);
						}
					} 
					else 
					{
						// If the system says a rationale is due for either permission, the
						// settings dialog is shown instead of a new request.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,android.Manifest.permission.READ_EXTERNAL_STORAGE))
						{
							showPermissionDialog();
						}
						else if (ActivityCompat.shouldShowRequestPermissionRationale(this,android.Manifest.permission.CAMERA))
						{
							showPermissionDialog();
						} 
						else 
						{
							// Only the missing permissions are requested. If storage is already
							// granted, only CAMERA is requested (code 111); otherwise both are
							// requested (code 113).
							if(ContextCompat.checkSelfPermission(this,android.Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) 
							{
								ActivityCompat.requestPermissions(this,new String[] { android.Manifest.permission.CAMERA,},111);
							}
							else
							{
								ActivityCompat.requestPermissions(this,new String[] { android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.CAMERA},113);
							}
						}

					}
				}
				else
				{
					// Below Android M, permissions are granted at install time, so the capture
					// starts directly.
					prepareTempFile();
					launchIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

					try 
					{
						if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) 
						{
							launchIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile));
						} 
						else 
						{
							launchIntent.putExtra(MediaStore.EXTRA_OUTPUT,InternalStorageContentProvider.CONTENT_URI);
						}
						launchIntent.putExtra("return-data", true);
						startActivityForResult(launchIntent, 2);
					} 
					catch (ActivityNotFoundException e) 
					{
						Log.d("MainActivity", "cannot take picture", e);
					}
				}
				break;
			}
		case R.id.btn_gallery:
			{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					// Picking from the gallery needs only READ_EXTERNAL_STORAGE; a direct request
					// uses code 112.
					if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					{
						if(ActivityCompat.shouldShowRequestPermissionRationale(this,android.Manifest.permission.READ_EXTERNAL_STORAGE))
						{
							showPermissionDialog();
	                    }
						else
						{
							ActivityCompat.requestPermissions(this,new String[] { android.Manifest.permission.READ_EXTERNAL_STORAGE},112);
						}
					}
					else
					{
						// tempFile must be set before picking, because the pick result is copied
						// into it.
						prepareTempFile();
						launchIntent = new Intent(Intent.ACTION_PICK);

						launchIntent.setType("image/*");
						// Request code 1 routes the result to the copy branch of onActivityResult.
						startActivityForResult(launchIntent, 1);
					}

				}
				else
				{
					prepareTempFile();
					launchIntent = new Intent(Intent.ACTION_PICK);

					launchIntent.setType("image/*");
					startActivityForResult(launchIntent, 1);

				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Any result other than RESULT_OK, such as a cancel, is ignored.
		if (resultCode == RESULT_OK) 
		{
			switch (requestCode) 
			{
			case 1: 
				{
					// The picked content is copied into tempFile so EditPhoto always gets a plain
					// file path, whatever the source URI was; both streams are closed on error too.
					try (InputStream pickedImageStream = getContentResolver().openInputStream(data.getData());
							FileOutputStream tempFileOS = new FileOutputStream(tempFile))
					{
						copyStream(pickedImageStream, tempFileOS);
						Intent editIntent = new Intent(getBaseContext(),EditPhoto.class);
						editIntent.putExtra("ImageUri",tempFile.getAbsolutePath());
						startActivity(editIntent);
						// The ad is shown after EditPhoto has been started, so it appears over the
						// new screen.
						adManager.showAd();
					} 
					catch (Exception e)
					{
						// Any failure here, including a failed open or copy, is logged, and
						// neither EditPhoto nor the ad is started.
						Log.e("MainActivity","Error while creating temp file", e);
					}
				}
				break;

			case 2: 
				{
					// The camera already wrote into the output set in onClick, so only the path is
					// forwarded.
					Intent editIntent = new Intent(getBaseContext(),EditPhoto.class);
					editIntent.putExtra("ImageUri", tempFile.getAbsolutePath());
					startActivity(editIntent);
					adManager.showAd();
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1 and leaves closing both streams to the
	 * caller. For example, a 2500-byte image is written as 1024, 1024 and then 452 bytes.
	 */
	private static void copyStream(InputStream input, OutputStream output)throws IOException 
	{
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) 
		{
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * The dialog cannot be cancelled by back or outside taps, so only its two buttons close it;
	 * the settings button opens this app's details page, where permissions can be granted by hand.
	 */
	private void showPermissionDialog()
	{
		final Dialog permissionDialog = new Dialog(MainActivity.this,R.style.alert_dialog);
		permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		permissionDialog.setContentView(R.layout.custom_alert_dialog);
		permissionDialog.setCancelable(false);
		View cancelButton = permissionDialog.findViewById(R.id.btn_permission_dialog_cancel);
		cancelButton.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				permissionDialog.cancel();
			}
		});
		View settingsButton = permissionDialog.findViewById(R.id.btn_permission_dialog_setting);
		settingsButton.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				Intent settingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
						getPackageName(), null));
				// This flag is set on the intent before it is started from the dialog's click
				// handler.
				settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(settingIntent);
				permissionDialog.cancel();
			}
		});
		permissionDialog.show();
	}
	
	@Override
    public void onDestroy() 
	{
		super.onDestroy();
		try
		{
			// If tempFile was never set, the resulting NullPointerException is swallowed by the
			// empty catch below.
			if(tempFile.exists())
			{
				tempFile.delete();
			}
		}
		catch(Exception e)
		{}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
}
