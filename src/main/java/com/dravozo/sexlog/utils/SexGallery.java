package com.dravozo.sexlog.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Adaptador de la galería de posturas.<br>
 * Position N shows drawable aNN (a00 to a36), the name under which the saved position is shown
 * again by the history, the detail and the statistics.
 */
public class SexGallery extends BaseAdapter {
	
	private static final int NUMERO_POSTURAS = 37;
	
	Context context;
	
	public SexGallery(Context context) {
		this.context = context;
	}

	public int getCount() {
		return NUMERO_POSTURAS;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = new ImageView(context);
		String strPostura;
		if (position < 10) {
			strPostura = "a0"+position;
		} else {
			strPostura = "a"+position;
		}
		image.setImageResource(context.getResources().getIdentifier(strPostura, "drawable", "com.dravozo.sexlog"));
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setLayoutParams(new Gallery.LayoutParams(150, 150));
		return image;
	}
}
