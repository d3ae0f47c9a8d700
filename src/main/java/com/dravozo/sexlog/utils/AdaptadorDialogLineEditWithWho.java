/*
 * Turns a list of Dialogo items into dialog rows, each showing the item's icon and title. getView
 * builds a new row from dialog_line_edit_with_who for every position and ignores convertView. It
 * reads from the same list handed to the ArrayAdapter superclass, so row positions match the
 * adapter's items.
 */
package com.dravozo.sexlog.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravozo.sexlog.R;

import java.util.List;

/**
 * Adaptador para los dialogos<br>
 * @see Dialogo
 */
public class AdaptadorDialogLineEditWithWho extends ArrayAdapter {
	
Activity context;
List<Dialogo> datos;

public AdaptadorDialogLineEditWithWho(Activity context, List<Dialogo> menuDialogo) {
			super(context, R.layout.dialog_line_edit_with_who, menuDialogo);
			
			datos = menuDialogo;
			this.context = context;
		}

public View getView(int position, View convertView, ViewGroup parent) {
	LayoutInflater inflater = context.getLayoutInflater();
	View item = inflater.inflate(R.layout.dialog_line_edit_with_who, null);
	
	ImageView image = (ImageView)item.findViewById(R.id.IconBoton); 
	image.setImageResource(datos.get(position).getImagenBoton());
	
	TextView lblTitulo = (TextView)item.findViewById(R.id.TituloDialogo);
	lblTitulo.setText(datos.get(position).getTitulo());
	
	return(item);
}


}
