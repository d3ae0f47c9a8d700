/*
 * Lists every saved log entry. onCreate starts LoadSexLogTask, which shows a progress dialog, runs
 * getAllSexLog off the UI thread, then hands the result to continuaCargando on the UI thread. An
 * empty result reveals the no-history layout, and the list is shown through AdaptadorShowLog
 * either way. Tapping a row opens MenuShowOneRegister with that entry's id in the "idSexLog"
 * extra.
 */
package com.dravozo.sexlog.menus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dravozo.sexlog.R;
import com.dravozo.sexlog.utils.AdaptadorShowLog;
import com.dravozo.sexlog.utils.ConsultasSQLite;
import com.dravozo.sexlog.utils.dtos.SexLogDto;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MenuShowLog extends Activity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menu_show_log);
        LoadSexLogTask task = new LoadSexLogTask();
        task.execute();
    }
    public void onResume() {
        super.onResume();
		MobclickAgent.onResume(this);
	}
    public void continuaCargando(List<SexLogDto> listSexLog) {
	   	// An empty list still reaches the adapter below, so the user sees the hint layout above an
	   	// empty list.
	   	if (listSexLog.size()==0) {
			LinearLayout layoutNotExistHist = (LinearLayout)findViewById(R.id.LayoutNotExistHist);
			layoutNotExistHist.setVisibility(View.VISIBLE);
    	}
	   	showRegisterIntoInterfaz(listSexLog);
    }
    public void onPause() {
        super.onPause();
		MobclickAgent.onPause(this);
	}
    public void showRegisterIntoInterfaz(final List<SexLogDto> listSexLog) {
		AdaptadorShowLog adaptador=new AdaptadorShowLog(this, listSexLog);
		ListView lstOpciones = (ListView)findViewById(R.id.OpcionesEstado);
		lstOpciones.setAdapter(adaptador);
		lstOpciones.setOnItemClickListener(
			new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?>arg0,View arg1,int lineaHistoricFile,long arg3) {
					
					Intent menuShowOneRegisterIntent = new Intent(MenuShowLog.this.getApplication(), MenuShowOneRegister.class);
					
					// The clicked position indexes the same list the adapter was built from, so it
					// picks the matching entry.
					menuShowOneRegisterIntent.putExtra("idSexLog", listSexLog.get(lineaHistoricFile).getId());
					
					MenuShowLog.this.startActivity(menuShowOneRegisterIntent);
				}
			});
		 registerForContextMenu(lstOpciones);
	}
    /**
     * Runs on the background thread. It returns an empty list when the query throws, and only logs
     * the exception.
     */
    private List<SexLogDto> getAllSexLog() {    	
		List<SexLogDto> salida= new ArrayList<SexLogDto>();
		try {
			salida=ConsultasSQLite.getAllSexLog(this);
		} catch (Exception ex) {
            Log.e("SexLog","Error getAllSexLog() " + ex);
        }
		return salida;
    }


	/**
	 * AsyncTask with no input or progress values; the result is the loaded list.
	 */
	private class LoadSexLogTask extends AsyncTask <Void, Void, List<SexLogDto>> {
	      private ProgressDialog progressDialog;

	      @Override
	      protected List<SexLogDto> doInBackground(Void... params) {
	    	  return getAllSexLog();
	      }

	      @Override
	      protected void onPreExecute() {
	         progressDialog = ProgressDialog.show(MenuShowLog.this, "", getResources().getString(R.string.cargando));
	      }

	      @Override
	      protected void onPostExecute(List<SexLogDto> listTemp) {
	    	  // The list is filled before the progress dialog is dismissed, so the user never sees
	    	  // a blank screen between the two.
	    	  continuaCargando(listTemp);
	    	  progressDialog.dismiss();
	    	  Log.d("SexLog", "Fin");
	      }
	}
}
