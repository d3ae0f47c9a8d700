/*
 * Lists every WithWho record loaded by ConsultasSQLite in a ListView and lets the user rename or
 * delete one. A tap on a row opens a two-option dialog; renaming updates the name by id, and
 * deleting first counts the SexLog entries that use that id, asks for confirmation when there are
 * any, then deletes those entries and the person. After each change the list is reloaded from the
 * database, and showRegisterIntoInterfaz rebuilds the adapter and the listeners. Analytics
 * sessions are reported in onResume and onPause.
 */
package com.dravozo.sexlog.menus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dravozo.sexlog.R;
import com.dravozo.sexlog.utils.AdaptadorDialogLineEditWithWho;
import com.dravozo.sexlog.utils.AdaptadorWithWho;
import com.dravozo.sexlog.utils.ConsultasSQLite;
import com.dravozo.sexlog.utils.Dialogo;
import com.dravozo.sexlog.utils.dtos.WithWhoDto;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MenuEditWithWho extends Activity
{
	/**
	 * Replaced with a new adapter each time the list is redrawn after an edit or delete.
	 */
	AdaptadorWithWho adaptador;
	/**
	 * Icon-and-text entries for the row dialog, built on first use and reused for later rows.
	 */
	List<Dialogo> dialogoLineEditWithWho;
	
	@Override
    public void onResume() {
         super.onResume();
         MobclickAgent.onResume(this);
    }
	
	@Override
    public void onPause() {
     super.onPause();
     MobclickAgent.onPause(this);
   }
		
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_edit_with_who);	
		final Context contexto = this;
		//Obtener la lista de personas
		List<WithWhoDto> listWithWhoDto = ConsultasSQLite.getAllWithWho(contexto);
		showRegisterIntoInterfaz(contexto,listWithWhoDto);
	}
	
   /**
    * Binds the given list to the ListView; the click listener captures this list, so each refresh
    * must pass a freshly loaded list for row positions to match the adapter.
    */
   private void showRegisterIntoInterfaz(final Context contexto,final List<WithWhoDto> listWithWhoDto){
    	
    	//Comprobar si la lista contiene registros o no
		if (listWithWhoDto.size()==0){	
			// With zero records the LayoutNotExistHist message layout is made visible; the adapter
			// is still set on the empty list.
			LinearLayout msgLayout = (LinearLayout)findViewById(R.id.LayoutNotExistHist);
			msgLayout.setVisibility(View.VISIBLE);
		}
		
		adaptador = new AdaptadorWithWho(this, listWithWhoDto);
		ListView lstOpciones = (ListView) findViewById(R.id.OpcionesEstado);
		lstOpciones.setAdapter(adaptador);
		
		//Listener for click on one line
		lstOpciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int lineaEditWithWho, long arg3) {
				// The row position indexes straight into listWithWhoDto, the same list the adapter
				// was built from, so position 2 opens the third record.
				openDialogForLineEditWithWho(contexto,listWithWhoDto.get(lineaEditWithWho));
				Log.d("SexLog",listWithWhoDto.get(lineaEditWithWho).getName());
			}
		});
		registerForContextMenu(lstOpciones);
   }
   
 // Abrir el dialogo para cada linea del historial en una alerta
	private void openDialogForLineEditWithWho(final Context contexto, final WithWhoDto withWhoDto) {	
		/*En este arreglo guardamos las cadenas de texto que se visualizarán
		  en el AlertDialog*/
		String[] items = {getResources().getString(R.string.edit_name_with_who), getResources().getString(R.string.delete_with_who)};
		
		//En este ArrayList guárdamos los datos (texto, icono) a ser 
		//mostrados en el DialogBox
		
		if (dialogoLineEditWithWho==null){
			dialogoLineEditWithWho = new ArrayList<Dialogo>();
			dialogoLineEditWithWho.add(new Dialogo(R.drawable.edit,getResources().getString(R.string.edit_name_with_who)));
			dialogoLineEditWithWho.add(new Dialogo(R.drawable.delete, getResources().getString(R.string.delete_with_who)));
		}
		
		//Ahora creamos nuestro adaptador
		AdaptadorDialogLineEditWithWho adaptador = new AdaptadorDialogLineEditWithWho(this, dialogoLineEditWithWho);
		
		//Ahora creamos el AlertDialog para la selección 
		//de opciones
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		
		try{
			ab.setAdapter(adaptador, null);
			ab.setTitle(getResources().getText(R.string.edit) + ": " +withWhoDto.getName());
			//El método setItems recibe el array que hemos creado
			//y captura la opción seleccionada
			ab.setItems(items, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface d, int choice)
				{				
					// Choice indexes follow the items array: 0 is edit_name_with_who and 1 is
					// delete_with_who; any other value does nothing.
					if (choice == 0)
						editName(contexto, withWhoDto);
					else if (choice == 1)
						checkDeleteWithWho(contexto, withWhoDto);
				}
			});
			ab.show();
		}
		catch (Exception e)
		{
			// Any failure while building or showing the dialog is only logged.
			Log.e("MissCall", "AlertDialog.Builder " + e);
		}
	}
	
	private void editName(final Context contexto, final WithWhoDto withWhoDto){
	    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
	    	// The EditText is prefilled with the current name, so the user edits it rather than
	    	// retyping it.
	    	final EditText input = new EditText(this);
	    	input.setFocusable(true);
	    	input.setFocusableInTouchMode(true);
	    	input.setText(withWhoDto.getName());
	    	alert.setView(input);
	    	alert.setTitle(this.getResources().getString(R.string.add_with_who));
	    	alert.setPositiveButton(this.getResources().getString(R.string.accept), new DialogInterface.OnClickListener() {
	    	  public void onClick(DialogInterface dialog, int whichButton) {
	    	    String name = input.getText().toString().trim();
	    	    // The name is trimmed first, so an input of only spaces counts as empty; a toast
	    	    // is shown and the dialog reopens with the stored name, not the rejected text.
	    	    if (name.equals("")){
	    	    	Toast.makeText(getApplicationContext(),getResources().getText(R.string.error_new_with_who),Toast.LENGTH_SHORT).show();
	    	    	editName(contexto, withWhoDto);
	    	    }else{
	    	    	Toast.makeText(getApplicationContext(),name,Toast.LENGTH_SHORT).show();
	    	    	ConsultasSQLite.updateNameById(contexto, withWhoDto.getId(), name);
	    	    	// The list is reloaded from the database after the update so the new name
	    	    	// shows.
	    	    	showRegisterIntoInterfaz(contexto,ConsultasSQLite.getAllWithWho(contexto));
	    	    }
	    	  }
	    	});
	    	alert.show();
	}
	 
	private void checkDeleteWithWho(final Context contexto, final WithWhoDto withWhoDto){
		try{
			// Counts the SexLog entries linked to this id; for example, 3 entries leads to a
			// confirmation message with 3 between the there_are_regs_inicio and there_are_regs_fin
			// texts.
			int numberWithWhoRegs = ConsultasSQLite.getSizeSexLogByWithWhoId(contexto, withWhoDto.getId());
			
			if (numberWithWhoRegs>0){
	            AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
	    		confirmDialog.setTitle(getResources().getText(R.string.error_export));
	    		confirmDialog.setMessage(getResources().getText(R.string.there_are_regs_inicio) + " " + numberWithWhoRegs + " " + getResources().getText(R.string.there_are_regs_fin));
	    		confirmDialog.setPositiveButton(getResources().getText(R.string.error_accept),
	    				new DialogInterface.OnClickListener() {
	    					public void onClick(DialogInterface dialog, int which) {
	    						eliminaRegistrosWithWho(contexto, withWhoDto);
	    	    		}});
	    		confirmDialog.setNegativeButton(getResources().getText(R.string.cancel), null);
	    		confirmDialog.show();
	        } else {
	        	// With no linked entries the person is deleted without asking.
	        	eliminaRegistrosWithWho(contexto, withWhoDto);
	        }
        } catch (Exception e) {
            // If the count query throws, nothing is deleted and the error is only logged.
            Log.d("SexLog","Error actualizando fichero: "+e.toString());
        }
	}
	

	/**
	 * Elimina los registros con WithWho id=id y muestra el listado de WithWho
	 * 
	 * @param contexto
	 * @param withWhoDto
	 */
    private void eliminaRegistrosWithWho(final Context contexto,final WithWhoDto withWhoDto){
    		//Eliminar registros del historial
    		ConsultasSQLite.deleteSexLogByIdWithWho(contexto, withWhoDto.getId());
    		//Eliminar la persona con quien lo hace
    		ConsultasSQLite.deleteWithWhoById(contexto, withWhoDto.getId());
    		//Actualizar la interfaz 
    		showRegisterIntoInterfaz(contexto, ConsultasSQLite.getAllWithWho(contexto));
    }
}
