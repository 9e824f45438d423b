/*
 * Shows the help layout in a plain dialog without a title bar; callers create it with a context
 * and call show().
 */
package com.dortefen.hijabphoto.suit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

public final class HelpDialog extends Dialog
{

	public HelpDialog(final Context context) {
		super(context);
	}
	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help1_activity);
	}
}
