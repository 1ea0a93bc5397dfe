/*
 * Supplies list rows that each show one string from a fixed array, drawn in black at a fixed pixel
 * size; getView inflates the row layout only when the list offers no recycled view, then restyles
 * and refills the row's text view every time.
 */
package com.game.wifiwebcam;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class TextAdapter extends ArrayAdapter<String> {

	private Context context;
	private int layoutResId;
	/**
	 * getView indexes this array directly by position, so every position the list asks for must be
	 * within its bounds.
	 */
	private String items[] = null;
	/**
	 * Applied as raw pixels by getView, so 24 gives 24 screen pixels whatever the display density.
	 */
	private int textSize;

	public TextAdapter(Context context, int layoutResourceId, String[] items, int textSize) {
		super(context, layoutResourceId, items);

		this.items = items;
		this.context = context;
		this.layoutResId = layoutResourceId;
		this.textSize = textSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		// A recycled row is reused as it is; only a fresh one is inflated, not attached to the
		// parent.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			row = inflater.inflate(layoutResId, parent, false);
		}

		// The row layout must contain a TextView with id text1, otherwise findViewById returns
		// null and the next call throws.
		TextView td = (TextView) row.findViewById(android.R.id.text1);
		td.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		td.setTextColor(Color.BLACK);			
		td.setText(items[position]);

		return row;
	}
}
