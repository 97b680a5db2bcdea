/*
 * Binds MediaStore audio rows to music_list_item views. SimpleCursorAdapter maps the given
 * columns, and bindView then adds the formatted duration and the checkbox visibility. The
 * checkable flag can change later through setCheckable, while the tutorial background is fixed at
 * construction.
 */
package com.ixralin.beatplayer_free.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ixralin.beatplayer_free.R;
import com.ixralin.beatplayer_free.util.BPUtils;

public class BPListAdapter extends SimpleCursorAdapter {

	private static final String TAG = "BPListAdapter";

	private boolean mIsCheckable = false;
	private boolean mIsTutorial = false;

	public BPListAdapter(Context context, int layout, Cursor c, String[] from,
			int[] to, boolean checkable, boolean istutorial) {
		super(context, layout, c, from, to);
		mIsCheckable = checkable;
		mIsTutorial = istutorial;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.SimpleCursorAdapter#newView(android.content.Context,
	 * android.database.Cursor, android.view.ViewGroup)
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated with a null parent, so layout attributes on the item's root element are not
		// applied from the XML.
		LinearLayout item = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.music_list_item, null);
		CheckBox checkBox = (CheckBox) item.findViewById(R.id.checkbox);
		// bindView() sets the checkbox visibility again, so setCheckable() reaches recycled rows.
		if (mIsCheckable) {
			checkBox.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.GONE);
		}
		// Only newView sets this background; since mIsTutorial never changes after construction,
		// recycled rows still carry the right one.
		if (mIsTutorial) {
			item.setBackgroundResource(R.drawable.music_list_item_bg_tutorial);
		}

		return item;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.SimpleCursorAdapter#bindView(android.view.View,
	 * android.content.Context, android.database.Cursor)
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		view.findViewById(R.id.checkbox).setVisibility(mIsCheckable ? View.VISIBLE : View.GONE);
		int index = 0;
		// 1. duration
		index = cursor.getColumnIndex(Audio.AudioColumns.DURATION);
		// MediaStore stores the duration in milliseconds; a null duration reads as 0.
		String duration = BPUtils.convertTimeToString(cursor.getInt(index));

		TextView tv_name = (TextView) view.findViewById(R.id.name);
		tv_name.setSelected(true);
		TextView tv_duration = (TextView) view.findViewById(R.id.duration);
		// The formatted duration is shown between literal double-quote characters.
		tv_duration.setText("\"" + duration + "\"");

	}

	/**
	 * Rows already on screen keep their old checkbox visibility until bindView runs for them
	 * again.
	 */
	public void setCheckable(boolean checkable) {
		this.mIsCheckable = checkable;
	}

}
