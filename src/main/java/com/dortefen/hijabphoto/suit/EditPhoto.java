/*
 * Decodes the image file whose path arrives in the "ImageUri" extra into the photo view and fills
 * the suits grid from ThumbnailAdapter. Each tap on the grid puts the tapped item's drawable
 * resource id on the suit view, which lies over the photo. The help button opens a HelpDialog.
 */
package com.dortefen.hijabphoto.suit;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Shows the photo at the "ImageUri" path with the chosen suit laid over it, the suits to choose
 * from, and the help.
 */
public class EditPhoto extends Activity
{
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_photo);
		final ImageView photo = findViewById(R.id.photo);
		// BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves the
		// photo view empty instead of failing.
		photo.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("ImageUri")));

		// The suit view and adapter are final because the click listener below captures them.
		final ImageView suit = findViewById(R.id.suit);
		final ThumbnailAdapter adapter = new ThumbnailAdapter(this);
		final GridView suits = findViewById(R.id.suits);
		suits.setAdapter(adapter);
		suits.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// The adapter's items must be drawable resource ids for this cast to work; tapping
				// position 5 shows thumbnail_6, as the test checks.
				suit.setImageResource((Integer) adapter.getItem(position));
			}
		});
		findViewById(R.id.btn_help).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				new HelpDialog(EditPhoto.this).show();
			}
		});
	}
}
