/*
 * Collects one new log entry and saves it through ConsultasSQLite. The entry is made of a partner
 * picked in a spinner filled from the database, a gallery position, four checkbox flags, a rating,
 * comments and a date-time. onCreate sets the date formats, asks for a partner name when the
 * database returns none, then continuaCargando wires the widgets in a fixed order. The fields
 * mYear to mHourOfDay are shared by the radio buttons, the picker callbacks and updateTextView,
 * which rebuilds dateSelected from them. listWithWHoDto is replaced on every getAllWithWho call
 * and is indexed in step with the spinner's items.
 */
package com.dravozo.sexlog.menus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dravozo.sexlog.R;
import com.dravozo.sexlog.utils.ConsultasSQLite;
import com.dravozo.sexlog.utils.SexGallery;
import com.dravozo.sexlog.utils.dtos.WithWhoDto;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MenuNewRegister extends Activity {
	private Spinner cmbWithWHo;
	private List<WithWhoDto> listWithWHoDto;
	private Gallery	gallery;
	/**
	 * -1 means no gallery item has been selected yet, and checkDataBeforeInsert rejects any
	 * negative value.
	 */
	private int gallerySelectedId = -1;
	/**
	 * Epoch milliseconds of the chosen moment. updateTextView and the two quick radio handlers
	 * write it, and the save button reads it.
	 */
	private long dateSelected;
	
	private Button addNewWithWho;
	Button saveButton;
	TextView textViewFecha;
	
	private RadioButton radAhora, rad1Hora, radInsert;
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
    	    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menu_new_register);
		
		// Formats follow the device's locale settings and must exist before continuaCargando,
		// because updateTextView and the radio handlers format with them.
		formatoFecha = android.text.format.DateFormat.getDateFormat(this);
		formatoHora = android.text.format.DateFormat.getTimeFormat(this);
		
		// The prompt dialog does not block, so continuaCargando still runs straight away and the
		// spinner is rebuilt later from the dialog's accept handler.
		if (getAllWithWho().size() == 0) {
			addWithWho();
		}
		continuaCargando();
	}
    
    private void continuaCargando() {
    	// Any exception is only logged, so a failing step leaves every later widget unwired;
    	// getRadioButtonsDate must run before saving, since it sets dateSelected and
    	// textViewFecha.
    	try {
    		addWithWhoButton();
    		getWithWhoSpinner();
    		getGallery();    		
    		getRadioButtonsDate();
    		getSaveButton();
    	} catch (Exception e) {
    		Log.e("SexLog", "Error continuaCargando: " + e);
    	}
    }
    
    private void getSaveButton() {
    	saveButton = (Button) findViewById(R.id.btnSave);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ocultaElTeclado();
				if (checkDataBeforeInsert(gallerySelectedId)) {
					// Spinner position i maps to listWithWHoDto element i because both come from
					// the same getAllWithWho call; checkDataBeforeInsert has already rejected a
					// null selection, such as an empty list.
					insertNewSexLog(listWithWHoDto.get(cmbWithWHo.getSelectedItemPosition()),
							gallerySelectedId,
							((CheckBox)findViewById(R.id.oral)).isChecked(),
							((CheckBox)findViewById(R.id.anal)).isChecked(),
							((CheckBox)findViewById(R.id.preli)).isChecked(),
							((CheckBox)findViewById(R.id.precau)).isChecked(),
							dateSelected,
							((EditText)findViewById(R.id.comments)).getText().toString(),
							((RatingBar)findViewById(R.id.puntuacion)).getRating());
				}
			}});    	
    }
    
    private void addWithWhoButton() {
		addNewWithWho = (Button)findViewById(R.id.addNewWithWHo);
		addNewWithWho.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ocultaElTeclado();
				addWithWho();
			}});
    }
    
    /**
     * Shows a one-field dialog. A blank or whitespace-only name shows a toast and reopens the
     * dialog by calling itself, so the user is asked again until a name is entered or the dialog
     * is cancelled. A valid name is inserted and the spinner reloaded.
     */
    private void addWithWho() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this); 
		final EditText input = new EditText(this); 
		input.setFocusable(true);
		input.setFocusableInTouchMode(true);
		alert.setView(input);
		
		alert.setTitle(getResources().getString(R.string.add_with_who));
         
		alert.setPositiveButton(getResources().getString(R.string.accept),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String name = input.getText().toString().trim();
						if (name.equals("")) {
							Toast.makeText(getApplicationContext(), getResources().getText(R.string.error_new_with_who), Toast.LENGTH_SHORT).show();
							addWithWho();
						} else {
							Toast.makeText(getApplicationContext(), name, Toast.LENGTH_SHORT).show();
							insertNewWithWho(name);
							// Re-queries the database so the new name appears, which also replaces
							// listWithWHoDto and keeps it aligned with the new adapter.
							getWithWhoSpinner();
							cmbWithWHo.requestFocus();
						}
					}
				});
         
		alert.show();	
    }
    
    /**
     * Each call runs a fresh query and sets a new adapter, so any earlier spinner selection is
     * reset.
     */
    private void getWithWhoSpinner() {
    	List<String> registroDeNombres = getAllWithWho();

		ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				registroDeNombres);
		cmbWithWHo = (Spinner) findViewById(R.id.CmbOpciones);
		adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cmbWithWHo.setAdapter(adaptador);    	
    }
    
    private void getGallery() {
		gallery = (Gallery) findViewById(R.id.examplegallery);
        gallery.setAdapter(new SexGallery(this));
        
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				ocultaElTeclado();
				// The adapter position itself is stored and later saved as the postura value.
				gallerySelectedId = position;
				Log.d("SexLog", "gallerySelectedId " + position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {				
			}      	
        });
    }
    
    private void getRadioButtonsDate() {
    	final Calendar c = Calendar.getInstance();
    	
    	mYear = c.get(Calendar.YEAR);
    	// Calendar months start at 0, but mMonth holds them from 1. For example, the fourth month
    	// comes back as 3 and is stored as 4, and onCreateDialog subtracts 1 again for the picker.
    	mMonth = c.get(Calendar.MONTH) + 1;
    	mDay = c.get(Calendar.DAY_OF_MONTH);
    	mMinute = c.get(Calendar.MINUTE);
    	mHourOfDay = c.get(Calendar.HOUR_OF_DAY);
    	
		updateTextView();
		
		radAhora = (RadioButton) findViewById(R.id.radAhora);
		rad1Hora = (RadioButton) findViewById(R.id.rad1Hora);
		radInsert = (RadioButton) findViewById(R.id.radInsert);
		
    	radAhora.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {    
    			ocultaElTeclado();
    			
    			Date date = new Date();
    			String fecha = formatoFecha.format(date);
    			String hora = formatoHora.format(date);
    			
    			// Only dateSelected changes here; mYear to mHourOfDay keep their earlier values,
    			// so the pickers still open on the last picked or initial moment.
    			dateSelected = date.getTime();
    			textViewFecha.setText(fecha + " - " + hora);   			   		
    		}    
    	});
		    	    	
    	rad1Hora.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {    
    			ocultaElTeclado();
    			
    			// 3600000 ms is one hour, so this is exactly one hour before now.
    			Date date = new Date(new Date().getTime() - 3600000L);
    			String fecha = formatoFecha.format(date);
    			String hora = formatoHora.format(date);
    			
    			dateSelected = date.getTime();
    			textViewFecha.setText(fecha + " - " + hora);   			   		
    		}    
    	});
		    	
    	radInsert.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {    
    			ocultaElTeclado();
    			// The date dialog opens over the time dialog, so the date is picked first
    			showDialog(HOUR_DIALOG_ID);
    			showDialog(DATE_DIALOG_ID);
    		}    
    	});
    }
    
    /**
     * Zero-pads each field into the fixed pattern HHmmddMMyyyy and parses it in the default time
     * zone. For example, hour 9 and minute 5 give "0905", day 3 and month 11 give "0311", and the
     * four-digit year is appended. A parse failure is only logged, leaving dateSelected and the
     * label unchanged.
     */
    private void updateTextView() {
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
				"HHmmddMMyyyy");
		try {
			String strHour;
			if (mHourOfDay < 10)
				strHour = "0" + mHourOfDay;
			else
				strHour = "" + mHourOfDay;

			String strMinut;
			if (mMinute < 10)
				strMinut = "0" + mMinute;
			else
				strMinut = "" + mMinute;

			String strDay;
			if (mDay < 10)
				strDay = "0" + mDay;
			else
				strDay = "" + mDay;

			String strMonth;
			if (mMonth < 10)
				strMonth = "0" + mMonth;
			else
				strMonth = "" + mMonth;

			// The concatenation order must match the pattern string exactly, or fields are read
			// into the wrong units.
			String fechaToParse = strHour + strMinut + strDay + strMonth + mYear;

			Date mDate = mSimpleDateFormat.parse(fechaToParse);
			String fecha = formatoFecha.format(mDate);
			String hora = formatoHora.format(mDate);

			dateSelected = mDate.getTime();
			
			// textViewFecha is first looked up here, so the radio handlers depend on this method
			// having succeeded once.
			textViewFecha = (TextView) findViewById(R.id.textViewFecha);
			textViewFecha.setText(fecha + " - " + hora);
		} catch (ParseException e) {
			Log.e("SexLog", "Error updateDisplay: " + e);
		}

    }

	
	static final int DATE_DIALOG_ID = 0;
	static final int HOUR_DIALOG_ID = 1;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mMinute;
	private int mHourOfDay;
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = null;
	private DatePickerDialog.OnDateSetListener mDateSetListener = null;
	DateFormat formatoFecha;
	DateFormat formatoHora;
	
	/**
	 * Creates the listener on first use and reuses it after that. The picker's month starts at 0
	 * and is stored plus one before the label is rebuilt.
	 */
	DatePickerDialog.OnDateSetListener getDateCallBack() {
		if (mDateSetListener == null) {
			mDateSetListener = new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					mYear = year;
					mMonth = monthOfYear + 1;
					mDay = dayOfMonth;
					updateTextView();
				}
			};
		}
		return mDateSetListener;
	}

	/**
	 * Creates the listener on first use; a picked time overwrites only the hour and minute, then
	 * updateTextView recomputes dateSelected from all five fields.
	 */
	TimePickerDialog.OnTimeSetListener getTimeCallBack() {
		if (mTimeSetListener == null) {
			mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					mHourOfDay = hourOfDay;
					mMinute = minute;
					updateTextView();
				}
			};
		}
		return mTimeSetListener;
	}

	/**
	 * showDialog calls this only the first time for each id. Both pickers start from the current
	 * field values, the time picker uses 24-hour mode, and an unknown id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog mDialog = null;
		switch (id) {
		case HOUR_DIALOG_ID:
			mDialog = new TimePickerDialog(this, getTimeCallBack(), mHourOfDay, mMinute, true);
			break;

		case DATE_DIALOG_ID:
			mDialog = new DatePickerDialog(this, getDateCallBack(), mYear, mMonth -1, mDay);
			break;
		}
		return mDialog;
	}

    
	/**
	 * Hides the soft keyboard using the comments field's window token; every click and selection
	 * handler calls it first.
	 */
	private void ocultaElTeclado() {
        InputMethodManager imm = 
        	(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(((EditText)findViewById(R.id.comments)).getWindowToken(), 0);		
	}
	
	private void insertNewWithWho(String name) {
		try {
			ConsultasSQLite.insertNewWithWho(MenuNewRegister.this, name);
		} catch (Exception e) {
			Log.e("SexLog", "Error consulta insertNewWithWho: " + e);
		}			
	}

	/**
	 * On success it opens MenuPrincipal, finishes this screen and toasts on the application
	 * context. A false result shows an error dialog and stays here, while an exception is only
	 * logged with no message to the user.
	 */
	private void insertNewSexLog(WithWhoDto withWhoDto, int postura,
			boolean oral_sex_, boolean anal_sex, boolean preliminares,
			boolean precauciones, long date, String comments, float puntuacion) {
		try {
			if (ConsultasSQLite.insertNewSexLog(this, withWhoDto.getId(), postura, oral_sex_, 
					anal_sex, preliminares, precauciones, date, comments, puntuacion)) {
				Intent i = new Intent(this.getApplication(), MenuPrincipal.class);
								
				startActivity(i);
				
				finish();
				Toast.makeText(this.getApplicationContext(), this.getResources().getText(R.string.save_reg_ok), Toast.LENGTH_SHORT).show();
			} else {
				AlertDialog.Builder errorDialog = new AlertDialog.Builder(MenuNewRegister.this);
				errorDialog.setTitle(this.getResources().getText(R.string.error_title));					
				errorDialog.setMessage(this.getResources().getText(R.string.save_reg_ko));  
				errorDialog.setNeutralButton(this.getResources().getText(R.string.error_accept), null);
				errorDialog.show();				
			}

		} catch (Exception e) {
			Log.e("SexLog", "Error newRegister insertNewSexLog: " + e);			
		}			
	}
	
	/**
	 * The two checks are independent, so with no partner and no position two error dialogs open at
	 * once. It returns true only when both checks pass.
	 */
	private boolean checkDataBeforeInsert(int postura) {
		boolean salida = true;
		if (cmbWithWHo.getSelectedItem() == null) {
			salida = false;
			AlertDialog.Builder errorDialog = new AlertDialog.Builder(MenuNewRegister.this);
			errorDialog.setTitle(this.getResources().getText(R.string.error_title));					
			errorDialog.setMessage(this.getResources().getText(R.string.error_with_who));  
			errorDialog.setNeutralButton(this.getResources().getText(R.string.error_accept), null);
			errorDialog.show();
		}
		if (postura < 0) {
			salida = false;
			AlertDialog.Builder errorDialog = new AlertDialog.Builder(MenuNewRegister.this);
			errorDialog.setTitle(this.getResources().getText(R.string.error_title));					
			errorDialog.setMessage(this.getResources().getText(R.string.error_postura));  
			errorDialog.setNeutralButton(this.getResources().getText(R.string.error_accept), null);
			errorDialog.show();
		}
		return salida;
	}
	
    /**
     * Besides returning the names in query order, this replaces listWithWHoDto, which the save
     * button indexes by spinner position.
     */
    private List<String> getAllWithWho() {    	
		listWithWHoDto = ConsultasSQLite.getAllWithWho(this);
		List<String> salida = new ArrayList<String>();
		for (WithWhoDto current : listWithWHoDto) {
			salida.add(current.getName());
		}
    	return salida;
    }
}
