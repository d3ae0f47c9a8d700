/*
 * Shows the list of partners as rows holding only a name, using the same truncation rule as the
 * log list. getView inflates a new listitem_with_who row on each call. It reads the name straight
 * from the WithWhoDto list given to the superclass, with no database lookup.
 */
package com.dravozo.sexlog.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dravozo.sexlog.R;
import com.dravozo.sexlog.utils.dtos.WithWhoDto;

import java.util.List;

/**
 * Adaptador personalizado para mostrar la listView con un TextView.<br>
 * @see WithWhoDto
 */
public class AdaptadorWithWho extends ArrayAdapter {

Activity context;
List<WithWhoDto> listWithWhoDto;

public AdaptadorWithWho(Activity context, List<WithWhoDto> listWithWhoDto) {
			super(context, R.layout.menu_edit_with_who, listWithWhoDto);
			
			this.listWithWhoDto = listWithWhoDto;
			this.context = context;
		}

public View getView(int position, View convertView, ViewGroup parent) {
	LayoutInflater inflater = context.getLayoutInflater();
	View item = inflater.inflate(R.layout.listitem_with_who, null);
		
	TextView lblTitulo = (TextView)item.findViewById(R.id.LblTitulo);
	String name = listWithWhoDto.get(position).getName();
	// With MAXIMO_CARACTERES at 25, a 26-character name becomes its first 25 characters followed
	// by "...".
	if (name.length() > Constantes.MAXIMO_CARACTERES) {
		lblTitulo.setText(name.substring(0,Constantes.MAXIMO_CARACTERES)+"...");
	} else {
		lblTitulo.setText(name);
	}
	
	return(item);
}	
}
