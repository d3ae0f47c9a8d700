/*
 * Shows one stored log entry read-only and lets the user delete it. onCreate reads the "idSexLog"
 * int extra and loads the entry through ConsultasSQLite. It then hands each field to a show helper
 * that fills one view, and finally wires the delete button to the same entry's id. Deleting asks
 * for confirmation in a dialog and, only if the database call reports success, returns to
 * MenuPrincipal and closes this screen. onResume and onPause forward to the Umeng analytics agent
 * so its session tracking sees this activity start and stop.
 */
package com.dravozo.sexlog.menus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravozo.sexlog.R;
import com.dravozo.sexlog.utils.ConsultasSQLite;
import com.dravozo.sexlog.utils.dtos.SexLogDto;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.util.Date;

public class MenuShowOneRegister extends Activity {
	/**
	 * Kept as a field only so getButtonDelete can attach its listener; nothing else here reads it.
	 */
	Button btnDelete;
	
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.menu_show_one_register);
		// The caller must put the id under the key "idSexLog"; Bundle.getInt gives 0 if the key is
		// absent.
		int idSexLog = getIntent().getExtras().getInt("idSexLog"); //obtenemos dato pulsado.
		SexLogDto mSexLogDto = getSexLogDtoById(idSexLog);
		
		showWithWho(mSexLogDto.getIdWithWho());
		showPostura(mSexLogDto.getPostura());
		showChecks(mSexLogDto.isOralSex(), mSexLogDto.isAnalSex(), mSexLogDto.isPreliminares(), mSexLogDto.isPrecauciones());
		showComments(mSexLogDto.getComments());
		showDate(mSexLogDto.getDate());
		showPuntuacion(mSexLogDto.getPuntuacion());

		// Passes the id held by the loaded entry rather than the extra, so the button acts on the
		// row that is actually displayed.
		getButtonDelete(mSexLogDto.getId());
	}

	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	private void showWithWho(int idWithWho) {
		// The entry stores only a partner id, so the display name needs a separate lookup.
		String name = ConsultasSQLite.getNameWithWhoById(this, idWithWho);
		TextView mTextView = (TextView) findViewById(R.id.show_name);
		mTextView.setText(name);
	}
	
	private void showPostura(int postura) {
		ImageView image = (ImageView) findViewById(R.id.show_postura);
		
		String strPostura;
		// Pads the number to two digits to build a drawable name, e.g. 7 becomes "a07" and 12
		// stays "a12".
		if (postura < 10) {
			strPostura = "a0"+postura;
		} else {
			strPostura = "a"+postura;
		}
		
		// getIdentifier returns 0 when no drawable of that name exists in the package.
		int resID = getResources().getIdentifier(strPostura, "drawable", "com.dravozo.sexlog");
		image.setImageResource(resID);
	}
	
	private void showChecks(boolean oral, boolean anal, boolean preliminares, boolean precauciones) {
		CheckBox oralChk = (CheckBox)findViewById(R.id.oral);
		oralChk.setChecked(oral);
		// Each checkbox is set from the entry and made unclickable so the screen stays read-only.
		oralChk.setClickable(false);
		
		CheckBox analChk = (CheckBox)findViewById(R.id.anal);
		analChk.setChecked(anal);
		analChk.setClickable(false);
		
		CheckBox preliChk = (CheckBox)findViewById(R.id.preli);
		preliChk.setChecked(preliminares);
		preliChk.setClickable(false);
		
		CheckBox precauChk = (CheckBox)findViewById(R.id.precau);
		precauChk.setChecked(precauciones);
		precauChk.setClickable(false);
		
	}
	
	private void showComments(String comments) {
		TextView mTextView = (TextView) findViewById(R.id.show_comments);
		mTextView.setText(comments);
	}
	
	private void showDate(Long longDate) {
		// The stored value is milliseconds since the epoch, shown with the device's own date and
		// time formats joined as "date - time".
		Date date = new Date(longDate);
		DateFormat formatoFecha = android.text.format.DateFormat.getDateFormat(this);
		DateFormat formatoHora = android.text.format.DateFormat.getTimeFormat(this);
		String fecha = formatoFecha.format(date);
		String hora = formatoHora.format(date);
		TextView mTextView = (TextView) findViewById(R.id.show_date);
		mTextView.setText(fecha+" - "+hora);
	}
	
	private void showPuntuacion(float puntuacion) {
		RatingBar mRatingBar = (RatingBar) findViewById(R.id.show_puntuacion);
		mRatingBar.setRating(puntuacion);
		mRatingBar.setEnabled(false); //deshabilitamos los datos de la puntuación, no tiene sentido
		mRatingBar.setClickable(false);
	}
	
	private void getButtonDelete(final int idSexLog) {
		btnDelete = (Button)findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Diálogo para saber si decididos eliminar el evento.
				AlertDialog.Builder confirmDialog = new AlertDialog.Builder(MenuShowOneRegister.this);
				confirmDialog.setTitle(getResources().getText(R.string.error_export));
				confirmDialog.setMessage(getResources().getText(R.string.are_you_sure));
				// Only the positive button deletes; the negative button has no listener and just
				// closes the dialog.
				confirmDialog.setPositiveButton(getResources().getText(R.string.error_accept),  new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						deleteSexLogById(idSexLog);
					}
				});
				confirmDialog.setNegativeButton(getResources().getText(R.string.cancel),null);
				confirmDialog.show();
			}
		});
	}
	
	private SexLogDto getSexLogDtoById(int idSexLog) {
		SexLogDto salida = null;
		// Any exception from the query is logged and swallowed, leaving the result null.
		try {
			salida = ConsultasSQLite.getSexLogDtoById(this, idSexLog);
			
		} catch (Exception e) {
			Log.e("SexLog", "Error consulta insertNewWithWho: "+ e);
		}
		return salida;
	}
	
	private void deleteSexLogById(int idSexLog) {
		// On failure nothing happens and the user stays here; on success a new MenuPrincipal is
		// started and this activity finished so Back does not lead to the deleted entry.
		if (ConsultasSQLite.deleteSexLogById(this, idSexLog)) {
			startActivity( new Intent(getApplication(), MenuPrincipal.class) );
			finish();
		}
	}
}
