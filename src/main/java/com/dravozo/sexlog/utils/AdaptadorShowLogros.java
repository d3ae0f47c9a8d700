package com.dravozo.sexlog.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravozo.sexlog.R;
import com.dravozo.sexlog.utils.dtos.LogrosDto;

import java.util.List;

/**
 * Adaptador personalizado para mostrar la listView con una foto y un TextView.<br>
 * @see LogrosDto
 */

public class AdaptadorShowLogros extends ArrayAdapter {

Activity context;
List<LogrosDto> listLogrosDto;

/**
 * listLogrosDto holds the same list passed to the superclass. Rows are read from it by position.
 */
public AdaptadorShowLogros(Activity context, List<LogrosDto> listLogrosDto) {
			super(context, R.layout.menu_show_logros, listLogrosDto);
			
			this.listLogrosDto = listLogrosDto;
			this.context = context;
		}

public View getView(int position, View convertView, ViewGroup parent) {
	LayoutInflater inflater = context.getLayoutInflater();
	View item = inflater.inflate(R.layout.listitem_logros, null);
	
	ImageView image = (ImageView)item.findViewById(R.id.imgViewLogro);
	// getImageLogro must return a drawable name in package com.dravozo.sexlog. getIdentifier
	// returns 0 when none matches.
	int resID = context.getResources().getIdentifier(listLogrosDto.get(position).getImageLogro(), "drawable", "com.dravozo.sexlog");
	image.setImageResource(resID);
	
	TextView lblTitulo = (TextView)item.findViewById(R.id.textLogro);
	String textLogro = listLogrosDto.get(position).getTextLogro();
	lblTitulo.setText(textLogro);
	
	return(item);
}
}
