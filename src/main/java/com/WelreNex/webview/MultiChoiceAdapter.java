/*
 * List adapter for the replacement choice list. It holds ListItem rows, a multiple-selection flag
 * and a set of checked values, which the checkbox listeners and checkItem/uncheckItem update.
 * getView ignores convertView and builds a fresh row on every call: text on the left, and on the
 * right a checkbox whose initial state comes from checkedIds.contains(position). The row's
 * listener is ItemCheckListener in single mode and LoggingCheckListener in multiple mode. Both
 * write into checkedIds and call the shared Callback, so setListener must be called before any
 * checkbox changes.
 */
package com.WelreNex.webview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiChoiceAdapter extends BaseAdapter {

	static final ErrorLog log = new ErrorLog();

	/**
	 * The checkbox listeners write row positions here directly; checkItem and uncheckItem store
	 * whatever int they are given.
	 */
	final Set<Integer> checkedIds = new HashSet<Integer>();
	private List<ListItem> items = new ArrayList<ListItem>();
	Callback listener;
	private boolean multiple;

	public final Set<Integer> getCheckedIds() {
		// Returns a copy, so callers cannot change the adapter's state through it.
		return new HashSet<Integer>(checkedIds);
	}

	public final void checkItem(final int id) {
		checkedIds.add(id);
		notifyDataSetInvalidated();
	}

	public final void setListener(final Callback listener) {
		this.listener = listener;
	}

	public final void setItems(final List<ListItem> list, final boolean multiple) {
		// Copies the list, so later changes to the caller's list do not alter the rows shown.
		items = new ArrayList<ListItem>(list);
		this.multiple = multiple;
		notifyDataSetChanged();
	}

	public final void uncheckItem(final int id) {
		checkedIds.remove(id);
		notifyDataSetInvalidated();
	}

	public final boolean isMultiple() {
		return multiple;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Reports the item's own id, not its position.
		return items.get(position).itemId;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		final ListItem item = items.get(position);
		final RelativeLayout layout = new RelativeLayout(parent.getContext());
		final TextView tv = new TextView(parent.getContext());
		tv.setText(item.text);
		final RelativeLayout.LayoutParams tvparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layout.addView(tv, tvparams);
		if (!multiple) {
			final CheckBox cb = new CheckBox(parent.getContext());
			cb.setFocusable(false);
			cb.setChecked(checkedIds.contains(position));
			cb.setOnCheckedChangeListener(new ItemCheckListener(this, position));
			final RelativeLayout.LayoutParams cbparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			cbparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layout.addView(cb, cbparams);
		} else {
	        final CheckBox cb = new CheckBox(parent.getContext());
	        cb.setFocusable(false);
	        cb.setChecked(checkedIds.contains(position));
	        cb.setOnCheckedChangeListener(new LoggingCheckListener(this, position));
	        final RelativeLayout.LayoutParams cbparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			cbparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layout.addView(cb, cbparams);
		}
		return layout;
	}
}
