/*
 * Builds each row of the log list from a SexLogDto: a position image, the partner's name, the
 * formatted date and time, and the rating. getView inflates a fresh listitem_log row on every call
 * without reusing convertView. For every row it also runs a ConsultasSQLite name lookup, so each
 * redraw of a row queries the database again.
 */
package com.dravozo.sexlog.utils;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravozo.sexlog.R;
import com.dravozo.sexlog.utils.dtos.SexLogDto;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adaptador personalizado para mostrar la listView con una foto y varios TextView.<br>
 * @see SexLogDto
 */
public class AdaptadorShowLog extends ArrayAdapter {

Activity context;
List<SexLogDto> listSexLog;

public AdaptadorShowLog(Activity context, List<SexLogDto> listSexLog) {
			super(context, R.layout.menu_show_log, listSexLog);
			
			this.listSexLog = listSexLog;
			this.context = context;
		}

public View getView(int position, View convertView, ViewGroup parent) {
	LayoutInflater inflater = context.getLayoutInflater();
	View item = inflater.inflate(R.layout.listitem_log, null);
	
	ImageView image = (ImageView)item.findViewById(R.id.imgViewLogo);
	int postura = listSexLog.get(position).getPostura();
	String strPostura;
	// Uses the same two-digit padding as the detail screen, e.g. 3 gives "a03", so the list and
	// the detail screen pick the same drawable.
	if (postura < 10) {
		strPostura = "a0"+postura;
	} else {
		strPostura = "a"+postura;
	}
	int resID = context.getResources().getIdentifier(strPostura, "drawable", "com.dravozo.sexlog");
	image.setImageResource(resID);
	
	TextView lblTitulo = (TextView)item.findViewById(R.id.LblTitulo);
	String name = ConsultasSQLite.getNameWithWhoById(context, listSexLog.get(position).getIdWithWho());
	// Names longer than Constantes.MAXIMO_CARACTERES (25) are cut to 25 characters plus "...", so
	// a 30-character name shows as 28 characters. A name of exactly 25 characters is shown whole.
	if (name.length() > Constantes.MAXIMO_CARACTERES) {
		lblTitulo.setText(name.substring(0,Constantes.MAXIMO_CARACTERES)+"...");
	} else {
		lblTitulo.setText(name);
	}
	
	DateFormat formatoFecha = android.text.format.DateFormat.getDateFormat(context);
	DateFormat formatoHora = android.text.format.DateFormat.getTimeFormat(context);	
	TextView lblSubtitulo = (TextView)item.findViewById(R.id.LblSubTitulo);
	long longDate = listSexLog.get(position).getDate();
	Date date = new Date(longDate);
	lblSubtitulo.setText(formatoFecha.format(date)+" - "+formatoHora.format(date));
	
	//Rellenamos los datos de la puntuación.
	try {
		// If setting the rating fails, the error is logged and the row is still returned, just
		// without a rating shown.
		RatingBar mRatingBar = (RatingBar) item.findViewById(R.id.showPuntuacion);
		mRatingBar.setRating(listSexLog.get(position).getPuntuacion());
	} catch (Exception e) {
		Log.e("SexLog", "Error mRatingBar.setRating: "+e);
	}

	return(item);
}
}
