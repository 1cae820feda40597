/*
 * Builds a black overlay that shows a list of choices above a row of Ok and Cancel buttons and
 * routes taps to the WebViewCoreBridge. The list, both buttons and the adapter selection each get
 * a listener that shares this panel and the bridge. Those listeners read the adapter and hide the
 * overlay field. setItems fills the adapter and shows or hides both buttons together.
 */
package com.WelreNex.webview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

public final class ChoicePanel implements OverlayPanel {

	final OverlayManager overlay;
	final MultiChoiceAdapter adapter;
	private Button okButton;
	private Button cancelButton;

	public ChoicePanel(Context context, WebViewCoreBridge listener) {
		RelativeLayout layout = new RelativeLayout(context);
		ListView listView = new ListView(context);
		adapter = new MultiChoiceAdapter();
		listView.setAdapter(adapter);
		okButton = new Button(context);
		cancelButton = new Button(context);
		okButton.setText("Ok");
		cancelButton.setText("Cancel");
		LinearLayout buttons = new LinearLayout(context);
		buttons.addView(okButton);
		buttons.addView(cancelButton);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// This id lets the list be placed above the button row, so it must match the value in the
		// ABOVE rule below.
		buttons.setId(88);
		layout.addView(buttons, params);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ABOVE, 88);
		layout.addView(listView, params);
		overlay = new OverlayManager(context, layout, TouchMode.TOUCHABLE_NOT_TRANSPARENT, true);
		okButton.setOnClickListener(new OkClickListener(this, listener));
		cancelButton.setOnClickListener(new CancelClickListener(this, listener));
		adapter.setListener(new SelectionCallback(this, listener));
		layout.setBackgroundColor(Color.BLACK);
		listView.setOnItemClickListener(new ItemClickListener(this, listener));
		overlay.setWidth(-1);
		overlay.setHeight(-1);
		overlay.setTop(0);
		overlay.setLeft(0);
	}

	@Override
	public final void dismiss() {
		overlay.dismiss();
	}

	@Override
	public final void show() {
		overlay.show();
	}

	@Override
	public final void setItems(List items, boolean showButtons) {
		adapter.setItems(items, showButtons);
		// Both buttons share one visibility. Without them, a single-choice list closes only
		// through an item tap or the selection callback.
		if (!showButtons) {
			cancelButton.setVisibility(View.GONE);
			okButton.setVisibility(View.GONE);
		} else {
			cancelButton.setVisibility(View.VISIBLE);
			okButton.setVisibility(View.VISIBLE);
		}
	}
	
}
