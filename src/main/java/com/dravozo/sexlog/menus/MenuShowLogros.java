/*
 * Shows the LogrosDto rows in a ListView through AdaptadorShowLogros. onCreate starts
 * LoadLogrosTask, which shows a progress dialog, runs getAllLogros in the background, then passes
 * the result to continaCargando on the UI thread. The rows have no click handler, and an empty
 * result simply shows an empty list.
 */
package com.dravozo.sexlog.menus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.dravozo.sexlog.R;
import com.dravozo.sexlog.utils.AdaptadorShowLogros;
import com.dravozo.sexlog.utils.ConsultasSQLite;
import com.dravozo.sexlog.utils.dtos.LogrosDto;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MenuShowLogros extends Activity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menu_show_logros);
        LoadLogrosTask task = new LoadLogrosTask();
        task.execute();
    }
    public void onResume() {
        super.onResume();
		MobclickAgent.onResume(this);
	}
    public void onPause() {
        super.onPause();
		MobclickAgent.onPause(this);
	}
    public void continuaCargando(List<LogrosDto> listLogrosDto) {
	   	showRegisterIntoInterfaz(listLogrosDto);
    }
    /**
     * The list is final only so it can be captured by listeners; it is passed straight to the
     * adapter.
     */
    public void showRegisterIntoInterfaz(final List<LogrosDto> listLogrosDto) {
		AdaptadorShowLogros adaptador=new AdaptadorShowLogros(this, listLogrosDto);
		ListView lstOpciones = (ListView)findViewById(R.id.OpcionesEstado);
		lstOpciones.setAdapter(adaptador);
		 registerForContextMenu(lstOpciones);
	}
    /**
     * Runs on the background thread. It returns an empty list if the query throws, and only logs
     * the exception.
     */
    private List<LogrosDto> getAllLogros() {    	
		List<LogrosDto> salida= new ArrayList<LogrosDto>();
		try {
			salida=ConsultasSQLite.getAllLogros(this);
		} catch (Exception ex) {
            Log.e("SexLog","Error getAllSexLog() " + ex);
        }
		return salida;
    }
	/**
	 * AsyncTask with no input or progress values; its result is the list handed to
	 * continuaCargando.
	 */
	private class LoadLogrosTask extends AsyncTask <Void, Void, List<LogrosDto>> {
	      private ProgressDialog progressDialog;

	      @Override
	      protected List<LogrosDto> doInBackground(Void... params) {
	    	  return getAllLogros();
	      }

	      @Override
	      protected void onPreExecute() {
	         progressDialog = ProgressDialog.show(MenuShowLogros.this, "", getResources().getString(R.string.cargando));
	      }

	      @Override
	      protected void onPostExecute(List<LogrosDto> listTemp) {
	    	  // The adapter is set before the progress dialog is dismissed, so the loading dialog
	    	  // covers the whole wait.
	    	  continuaCargando(listTemp);
	    	  progressDialog.dismiss();
	    	  Log.d("SexLog", "Fin");
	      }
	}
}
