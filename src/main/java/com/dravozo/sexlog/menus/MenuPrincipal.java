/*
 * Main menu activity. onCreate inflates the menu_principal layout and gives each of five buttons a
 * listener that starts one screen, while the menu itself stays open beneath it. onResume and
 * onPause pass the activity to MobclickAgent, the Umeng analytics agent, so each visible period of
 * the screen is reported as a pair of calls.
 */
package com.dravozo.sexlog.menus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dravozo.sexlog.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Menu principal: abre cada una de las pantallas de la aplicación.
 */
public class MenuPrincipal extends Activity
{
	@Override
    public void onResume() {
         // The framework call comes first; the analytics call is paired with the one in onPause.
         super.onResume();
         MobclickAgent.onResume(this);
    }
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before abreMenuAlPulsar runs, because findViewById returns null
        // until then and setOnClickListener would throw.
        setContentView(R.layout.menu_principal);
        
        // Button-to-screen mapping; InicioTest checks these five pairs in this same order.
        abreMenuAlPulsar(R.id.btnNewReg, MenuNewRegister.class);
        abreMenuAlPulsar(R.id.btnHistoric, MenuShowLog.class);
        abreMenuAlPulsar(R.id.btnLogros, MenuShowLogros.class);
        abreMenuAlPulsar(R.id.btnStadistic, MenuEstadisticas.class);
        abreMenuAlPulsar(R.id.btnSetup, MenuConfiguracion.class);
    }
    
    /**
     * menu is final because the anonymous listener captures it.
     */
    private void abreMenuAlPulsar(int idBoton, final Class<? extends Activity> menu) {
    	Button boton = (Button)findViewById(idBoton);
    	boton.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View arg0) {
	        	// Each tap starts a new instance of the screen without finishing this menu, so
	        	// Back returns here.
	        	startActivity(new Intent(getApplication(), menu));
	        }
	    });
    }
    
    @Override
    public void onPause() {
     super.onPause();
     // Closes the analytics period opened in onResume.
     MobclickAgent.onPause(this);
   }
}
