/*
 * Robolectric test of the launch path. It resolves the launcher intent, checks the splash screen
 * shows the app name, and advances the main looper clock to just before and then to 2000 ms after
 * creation. It expects nothing started at 1999 ms and the main menu started at 2000 ms, with
 * Inicio finishing. It then taps each menu button and checks which screen it opens.
 */
package com.dravozo.sexlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravozo.sexlog.menus.MenuConfiguracion;
import com.dravozo.sexlog.menus.MenuEstadisticas;
import com.dravozo.sexlog.menus.MenuNewRegister;
import com.dravozo.sexlog.menus.MenuPrincipal;
import com.dravozo.sexlog.menus.MenuShowLog;
import com.dravozo.sexlog.menus.MenuShowLogros;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Test
    public void launcherOpensInicioThenMainMenuWhoseButtonsOpenEachScreen() {
        // The launch intent is resolved from the manifest, so the next assertion checks that
        // Inicio is the launcher activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dravozo.sexlog");
        assertEquals(Inicio.class.getName(), launch.getComponent().getClassName());
        // The time is read before setup, so the waits below are measured from the moment Inicio
        // was built.
        long creado = SystemClock.uptimeMillis();
        Inicio inicio = Robolectric.buildActivity(Inicio.class, launch).setup().get();
        // The first child of the content frame is the layout root, and its first child is expected
        // to be the title TextView.
        ViewGroup inicioLayout = (ViewGroup) ((ViewGroup) inicio.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(inicio.getString(R.string.app_name), ((TextView) inicioLayout.getChildAt(0)).getText().toString());
        // Idles until creado + 1999 ms, one millisecond short of the delay, so no activity may
        // have been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(creado + 1999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(inicio).peekNextStartedActivity());

        // The extra millisecond reaches 2000 ms, where the main menu must have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        MenuPrincipal menu = (MenuPrincipal) Pantallas.abre(shadowOf(inicio).getNextStartedActivity());
        assertTrue(inicio.isFinishing());

        // Parallel arrays: tapping botones[i] must open pantallas[i].
        int[] botones = {R.id.btnNewReg, R.id.btnHistoric, R.id.btnLogros, R.id.btnStadistic, R.id.btnSetup};
        Class<?>[] pantallas = {MenuNewRegister.class, MenuShowLog.class, MenuShowLogros.class,
                MenuEstadisticas.class, MenuConfiguracion.class};
        for (int i = 0; i < botones.length; i++) {
            Activity abierta = Pantallas.pulsa(menu, botones[i]);
            assertEquals(pantallas[i], abierta.getClass());
        }
    }
}
