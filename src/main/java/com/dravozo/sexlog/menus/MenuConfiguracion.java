/*
 * Settings screen with three buttons: one opens MenuEditWithWho, one exports the database and one
 * restores it after a confirmation. Export and restore call DbExportImport on a new background
 * thread while a ProgressDialog covers the screen, and the result is shown in an AlertDialog
 * posted back with runOnUiThread. The progressDialog field is shared between the click handler
 * that creates it and the worker thread that dismisses it. onResume and onPause forward to the
 * Umeng analytics agent.
 */
package com.dravozo.sexlog.menus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dravozo.sexlog.R;
import com.dravozo.sexlog.utils.DbExportImport;
import com.umeng.analytics.MobclickAgent;

/**
 * Menu de configuración. 
 */
public class MenuConfiguracion extends Activity
{
	/* Menu de la pantalla */
	Button btnEditWithWho = null;
	Button btnExport = null;
	Button btnImport = null;
	
	/**
	 * Holds only the most recently shown progress dialog; each worker thread reads this field when
	 * it finishes, not a value taken when it started.
	 */
	ProgressDialog progressDialog = null;
	
	
	@Override
    public void onResume() {
         super.onResume();
         // Pairs with MobclickAgent.onPause in onPause so the analytics agent can time each visit
         // to this screen.
         MobclickAgent.onResume(this);
    }
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_configuracion);
        
        	btnEditWithWho = (Button)findViewById(R.id.btnEditWithWho);
            // Opens MenuEditWithWho without waiting for a result.
            btnEditWithWho.setOnClickListener(new View.OnClickListener() {
    	        public void onClick(View arg0) {
    	        	startActivity(new Intent(getApplication(), MenuEditWithWho.class));	        	
    	        }
    	    });
            btnExport = (Button)findViewById(R.id.btnExport);
            btnExport.setOnClickListener(new View.OnClickListener() {
    	        public void onClick(View arg0) {
    	        	// The dialog is shown before the thread starts, so it stays on screen for the
    	        	// whole export; its empty title leaves only the message.
    	        	progressDialog = ProgressDialog.show(MenuConfiguracion.this, "", "Loading...");
    	        	new Thread() {
    	        	    public void run() {
    	        	        try{
    	        	        	// exportDb runs off the UI thread; a false result leads to the
    	        	        	// sd_not_found message, while a thrown exception is only logged.
    	        	        	Boolean exportOk = DbExportImport.exportDb(MenuConfiguracion.this);
    	        	        	if (!exportOk){
    	        	        		// The progress dialog is closed before the error dialog is
    	        	        		// queued, and the early return skips the success path below.
    	        	        		progressDialog.dismiss();
    	        	        		// Los dialogos solo pueden mostrarse desde el hilo de la interfaz
    	        	        		runOnUiThread(new Runnable() {
    	        	        			public void run() {
    		        	            AlertDialog.Builder errorDialog = new AlertDialog.Builder(MenuConfiguracion.this);
    		        	    		errorDialog.setTitle(MenuConfiguracion.this.getResources().getText(R.string.error_export));
    		        	    		errorDialog.setMessage(MenuConfiguracion.this.getResources().getText(R.string.sd_not_found));
    		        	    		errorDialog.setNeutralButton(MenuConfiguracion.this.getResources().getText(R.string.error_accept),null);
    		        	    		errorDialog.show();
    	        	        			}
    	        	        		});
    	        	        		return;
    		        	    		};
    	        	        }catch (Exception e) {
    	        	            // On an exception the progress dialog is closed and the thread
    	        	            // returns without showing any dialog, so the user sees no result
    	        	            // message.
    	        	            Log.e("SexLog", "Error exportDb: " + e);
    	        	            progressDialog.dismiss();
    	        	            return;
    	        	        }
    	        	        // Reached only when exportDb returned true without throwing.
    	        	        progressDialog.dismiss();
    	        	    	runOnUiThread(new Runnable() {
    	        	            public void run() {
    	        	    	            AlertDialog.Builder okDialog = new AlertDialog.Builder(MenuConfiguracion.this);
    	        	    	    		okDialog.setTitle(MenuConfiguracion.this.getResources().getText(R.string.advice_export));
    	        	    	    		okDialog.setMessage(MenuConfiguracion.this.getResources().getText(R.string.export_ok));
    	        	    	    		okDialog.setNeutralButton(MenuConfiguracion.this.getResources().getText(R.string.error_accept),null);
    	        	    	    		okDialog.show();
    	        	                }
    	        	            });
    	        	    }
    	        	}.start();    		  	            
    	        }
    	    });
            // Import runs only after the user accepts the are_you_sure_import confirmation; Cancel
            // closes the dialog and nothing else happens.
            btnImport = (Button)findViewById(R.id.btnImport);
            btnImport.setOnClickListener(new View.OnClickListener() {
    	        public void onClick(View arg0) {
    	            AlertDialog.Builder confirmDialog = new AlertDialog.Builder(MenuConfiguracion.this);
    	    		confirmDialog.setTitle(MenuConfiguracion.this.getResources().getText(R.string.error_export));
    	    		confirmDialog.setMessage(MenuConfiguracion.this.getResources().getText(R.string.are_you_sure_import));
    	    		confirmDialog.setPositiveButton(MenuConfiguracion.this.getResources().getText(R.string.error_accept),
    	    				new DialogInterface.OnClickListener() {
    	    					public void onClick(DialogInterface dialog, int which) {
    	    						// Same pattern as export: the progress dialog is shown from
    	    						// the positive-button callback on the UI thread, then
    	    						// restoreDb runs on a new thread.
    	    						progressDialog = ProgressDialog.show(MenuConfiguracion.this, "",MenuConfiguracion.this.getResources().getText(R.string.cargando));
    	    						new Thread() {
        	        	        	    public void run() {
        	        	        	        try{
        	        	        	        	// A false result shows backup_file_not_found; an
        	        	        	        	// exception is logged and only dismisses the
        	        	        	        	// progress dialog.
        	        	        	        	Boolean importOk = DbExportImport.restoreDb(MenuConfiguracion.this);
        	        	        	        	if (!importOk){
        	        	        	        		progressDialog.dismiss();
        	        	        	        		// Los dialogos solo pueden mostrarse desde el hilo de la interfaz
        	        	        	        		runOnUiThread(new Runnable() {
        	        	        	        			public void run() {
        	        	        	        		AlertDialog.Builder errorDialog = new AlertDialog.Builder(MenuConfiguracion.this);
        	        		        	            errorDialog.setTitle(MenuConfiguracion.this.getResources().getText(R.string.error_export));
        	        		        	    		errorDialog.setMessage(MenuConfiguracion.this.getResources().getText(R.string.backup_file_not_found));
        	        		        	    		errorDialog.setNeutralButton(MenuConfiguracion.this.getResources().getText(R.string.error_accept),null);
        	        		        	    		errorDialog.show();
        	        	        	        			}
        	        	        	        		});
        	        	        	        		return;
        	        	        	        	};
        	        	        	        }catch (Exception e) {
        	        	        	            Log.e("SexLog", "Error restoreDb: " + e);
        	        	        	            progressDialog.dismiss();
        	        	        	            return;
        	        	        	        }
        	        	        	    	// Unlike export, the success dialog is queued on the
        	        	        	    	// UI thread before the progress dialog is dismissed
        	        	        	    	// from the worker at the end.
        	        	        	    	runOnUiThread(new Runnable() {
        	        	        	            public void run() {
        	        	        	            	AlertDialog.Builder okDialog = new AlertDialog.Builder(MenuConfiguracion.this);
        	            	        	    	    		okDialog.setTitle(MenuConfiguracion.this.getResources().getText(R.string.advice_import));
        	            	        	    	    		okDialog.setMessage(MenuConfiguracion.this.getResources().getText(R.string.import_ok));
        	            	        	    	    		okDialog.setNeutralButton(MenuConfiguracion.this.getResources().getText(R.string.error_accept),null);
        	            	        	    	    		okDialog.show();
        	        	        	                }
        	        	        	            });
        	        	        	    	progressDialog.dismiss();
        	        	        	    }
        	        	        	}.start();	
    	    	    	        }
    	    	    			});
    	    			// A null listener makes Cancel just close the confirmation dialog.
    	    			confirmDialog.setNegativeButton(MenuConfiguracion.this.getResources().getText(R.string.cancel), null);
    	    			confirmDialog.show();
    	        }
    	    });
    }
    
    @Override
    public void onPause() {
     super.onPause();
     MobclickAgent.onPause(this);
   }
}
