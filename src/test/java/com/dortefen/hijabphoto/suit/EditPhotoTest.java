/*
 * Robolectric test that writes a 64x48 PNG to a temp file and starts EditPhoto with that path in
 * the ImageUri extra. It then checks, in order, the size of the decoded photo, that the suit grid
 * holds 25 items, the suit shown before and after a grid tap, and that the help button shows a
 * HelpDialog.
 */
package com.dortefen.hijabphoto.suit;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoTest {

	@Test
	public void showsThePhotoAndLaysTheChosenSuitOverIt() throws Exception {
		File photo = File.createTempFile("photo", ".png");
		try (OutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPhoto.class).putExtra("ImageUri", photo.getAbsolutePath());
		EditPhoto editor = Robolectric.buildActivity(EditPhoto.class, intent).setup().get();

		Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.photo)).getDrawable()).getBitmap();
		assertEquals(64, shown.getWidth());
		assertEquals(48, shown.getHeight());

		GridView suits = (GridView) editor.findViewById(R.id.suits);
		assertEquals(25, suits.getAdapter().getCount());
		ImageView suit = (ImageView) editor.findViewById(R.id.suit);
		// onCreate never sets the suit image, so thumbnail_1 on the first screen must come from
		// the edit_photo layout itself.
		assertTrue(suitBitmap(suit).sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.thumbnail_1)));
		// Position 5 is the sixth item, so zero-based positions map to thumbnail_6; a null view
		// and id 0 are enough because the listener reads only the position.
		suits.performItemClick(null, 5, 0);
		assertTrue(suitBitmap(suit).sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.thumbnail_6)));

		editor.findViewById(R.id.btn_help).performClick();
		// getLatestDialog returns the most recently created dialog, so this is the one the help
		// click just built.
		assertTrue(ShadowDialog.getLatestDialog() instanceof HelpDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	private static Bitmap suitBitmap(ImageView suit) {
		return ((BitmapDrawable) suit.getDrawable()).getBitmap();
	}
}
