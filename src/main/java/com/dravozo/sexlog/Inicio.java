/*
 * Splash screen: it shows the inicio layout, then after two seconds opens MenuPrincipal and
 * finishes itself, while onResume and onPause report the session to the Umeng analytics agent.
 */
package com.dravozo.sexlog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.android.airdemon.Myin;
import com.dravozo.sexlog.menus.MenuPrincipal;
import com.umeng.analytics.MobclickAgent;

public class Inicio extends Activity 
{
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        Myin.All(this);
        
		setContentView(R.layout.inicio);
    	
    	Handler miHandler = new Handler();
        
    	    
        // The Handler is created on the UI thread, so splashHandler runs there after 2000 ms; the
        // post is not cancelled if the user leaves this screen earlier.
        miHandler.postDelayed(new splashHandler(), 2000); 
    	
    }
    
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
	        
    class splashHandler implements Runnable
    {
        public void run()
        {
            //Realizamos la transicion al activity principal
            startActivity(new Intent(getApplication(), MenuPrincipal.class));

            //Finalizamos el activty de la splash para que no pueda volver presionando
            //el boton Atras
            Inicio.this.finish();
        }
    }
}
