/*
 * Dialog preference that lists fonts from the shared AppState name and path lists, showing each
 * name in its own typeface. onPrepareDialogBuilder takes the lists and preselects the saved index,
 * and onClick stores the choice in two places: the index under "changeFont" in the default
 * preferences and the path under this preference's key.
 */
package com.cybera.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * Represents the dialog preference selection of font from list
 */
public class FontPreference extends DialogPreference implements DialogInterface.OnClickListener {
	private List<String>fontPaths;
	private List<String>fontNames;

	public FontPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	String selectedFont = "";
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A press outside the list range, such as a negative button id, is ignored and the dialog
		// stays open.
		if(which < 0 || which >= fontPaths.size()) {
			return;
		} 
		String selectedFont = fontPaths.get(which);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		android.content.SharedPreferences.Editor edit = prefs.edit();
		// The index is saved as a string, so onPrepareDialogBuilder parses it back; a missing or
		// non-numeric value leaves position 0.
		edit.putString("changeFont", "" + which);
		edit.commit();

		SharedPreferences.Editor  editor = getSharedPreferences().edit();
		editor.putString(getKey(), selectedFont);
		editor.commit();
		this.selectedFont = selectedFont;
		dialog.dismiss();
	}


	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		// The lists are the shared AppState objects, so entries that the background loader adds
		// appear in the adapter.
		fontPaths = AppState.fontPaths;
		fontNames = AppState.fontNames;

		int position = 0;
		try {
			position = Integer.parseInt(Preferences.getChangeFont(getContext()));
		} catch(Exception ex) {
			
		}
		builder.setSingleChoiceItems(new FontAdapter(), position, this);
		// Clearing the positive button means a tap on a row is the only way to pick a font.
		builder.setPositiveButton(null, null);
	}

	public class FontAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return fontNames.size();
		}

		@Override
		public Object getItem(int i) {
			return fontNames.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// Rows are recycled, so the single-choice layout is inflated only when no old view is
			// passed in.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(android.R.layout.select_dialog_singlechoice, viewGroup, false);
			}
			/** Show each font name in its own typeface */
			if (view != null) {
				CheckedTextView textView = view.findViewById(android.R.id.text1);
				String fontName = "";
				String fontPath = "";
				try {
					fontName = AppState.fontNames.get(i);
					fontPath = AppState.fontPaths.get(i);
				} catch(Exception e) {
					
				}
				Typeface tf = null;
				if(fontPath != null) {
					try {
						// The asset is used only when the path is longer than one character,
						// contains ".ttf" and equals the name, as with the name and path both
						// "a.ttf", which loads fonts/a.ttf; a path that differs from its name is
						// read as a file, and on any failure tf stays null, giving the default
						// typeface.
						tf = fontPath == null || fontPath.length()<=1 || fontPath.indexOf(".ttf")==-1 || !fontPath.equals(fontName) ?
								Typeface.createFromFile(fontPath) : Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName); 
					} catch(Exception e) {}
				}
				textView.setTypeface(tf);
				textView.setText(fontNames.get(i));
			}
			return view;
		}
	}
}
