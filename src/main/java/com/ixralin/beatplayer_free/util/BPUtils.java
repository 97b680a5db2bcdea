package com.ixralin.beatplayer_free.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ixralin.beatplayer_free.provider.BeatPlayer;

/**
 * Small helpers shared by the screens: time labels, the int settings and view-tree cleanup.
 */
public class BPUtils {

	/**
	 * Milliseconds as minutes and seconds, e.g. 185000 gives "03:05".
	 */
	public static String convertTimeToString(int milliseconds) {
		int seconds = milliseconds / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Int settings kept in the preferences named BeatPlayer.SettingsPrefs.PREF_DBNAME; an unset key
	 * reads 0.
	 */
	public static class SharedPreferenceUtils {

		private static SharedPreferences getPreferences(Context context) {
			return context.getSharedPreferences(BeatPlayer.SettingsPrefs.PREF_DBNAME, Context.MODE_PRIVATE);
		}

		public static int getSharedPreference(Context context, String key) {
			return getPreferences(context).getInt(key, 0);
		}

		public static void setSharedPreference(Context context, String key, int value) {
			getPreferences(context).edit().putInt(key, value).commit();
		}
	}

	/**
	 * Releases the drawables and children of a view tree that is no longer shown.
	 */
	public static class RecycleUtils {

		public static void recursiveRecycle(View root) {
			if (root == null) {
				return;
			}
			root.setBackgroundDrawable(null);

			if (root instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) root;
				for (int i = 0; i < group.getChildCount(); i++) {
					recursiveRecycle(group.getChildAt(i));
				}
				// An AdapterView refuses removeAllViews; its adapter owns the rows.
				if (!(root instanceof AdapterView)) {
					group.removeAllViews();
				}
			} else if (root instanceof ImageView) {
				((ImageView) root).setImageDrawable(null);
			}
		}
	}
}
