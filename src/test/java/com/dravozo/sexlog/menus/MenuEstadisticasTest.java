/*
 * Robolectric tests of the statistics screen opened from the main menu. The main test stores 16
 * entries spread over six people, a dominant position and three weekdays. It then checks the five
 * largest person shares in descending order, the picture of the most used position, and each
 * weekday's share. A second test checks an empty database.
 */
package com.dravozo.sexlog.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravozo.sexlog.Pantallas;
import com.dravozo.sexlog.R;
import com.dravozo.sexlog.utils.ConsultasSQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MenuEstadisticasTest {
    /**
     * The five rows for the top five people, best first.
     */
    private static final int[] PERSONAS = {R.id.withWho0, R.id.withWho1, R.id.withWho2, R.id.withWho3, R.id.withWho4};
    /**
     * Monday-first order, parallel to NOMBRES_DIAS.
     */
    private static final int[] DIAS = {R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday,
            R.id.saturday, R.id.sunday};
    private static final int[] NOMBRES_DIAS = {R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday, R.string.sunday};

    private final Context contexto = RuntimeEnvironment.getApplication();

    private static Activity abre() {
        MenuPrincipal menu = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
        return Pantallas.pulsa(menu, R.id.btnStadistic);
    }

    private static String texto(Activity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    private static void muestraDias(Activity pantalla, String... porcentajes) {
        for (int i = 0; i < DIAS.length; i++) {
            // Each day row is expected to read "<day name>: <share>".
            assertEquals(pantalla.getString(NOMBRES_DIAS[i]) + ": " + porcentajes[i], texto(pantalla, DIAS[i]));
        }
    }

    /** Stores an entry at 22:00 of that day of March 2026, in the default time zone. */
    private void guarda(int persona, int postura, int dia) {
        Calendar fecha = Calendar.getInstance();
        // Clearing zeroes the seconds and milliseconds, so stored times fall exactly on 22:00.
        fecha.clear();
        fecha.set(2026, Calendar.MARCH, dia, 22, 0);
        ConsultasSQLite.insertNewSexLog(contexto, persona, postura, false, false, false, false,
                fecha.getTimeInMillis(), "", 3f);
    }

    @Test
    public void showsTopFivePeopleMostUsedPositionAndShareByWeekday() {
        String[] nombres = {"Eva", "Ana", "Bea", "Carla", "Dora", "Flor"};
        int[] registros = {1, 5, 4, 3, 2, 1};
        for (int p = 0; p < nombres.length; p++) {
            ConsultasSQLite.insertNewWithWho(contexto, nombres[p]);
            for (int r = 0; r < registros[p]; r++) {
                // 16 entries: 8 on Monday the 16th, 4 on Friday the 20th, 4 on Sunday the 22nd.
                int orden = ConsultasSQLite.getSizeSexLog(contexto);
                guarda(p + 1, orden < 7 ? 12 : orden % 5, orden < 8 ? 16 : orden < 12 ? 20 : 22);
            }
        }
        Activity pantalla = abre();

        // Shares of the 16 entries: Ana 5/16 = 31.25%, Bea 4/16 = 25%, Carla 3/16 = 18.75%, Dora
        // 2/16 = 12.5%, Eva 1/16 = 6.25%. Flor also has 1/16, and the test expects Eva, stored
        // first, to hold fifth place.
        String[] esperados = {"Ana: 31.25%", "Bea: 25.00%", "Carla: 18.75%", "Dora: 12.50%", "Eva: 6.25%"};
        for (int i = 0; i < PERSONAS.length; i++) {
            assertEquals(esperados[i], texto(pantalla, PERSONAS[i]));
        }
        assertEquals(R.drawable.a12, shadowOf(((ImageView) pantalla.findViewById(R.id.show_postura)).getDrawable())
                .getCreatedFromResId());
        // Monday 8/16 = 50%, Friday 4/16 = 25%, Sunday 4/16 = 25%.
        muestraDias(pantalla, "50.00%", "0.00%", "0.00%", "0.00%", "25.00%", "0.00%", "25.00%");
    }

    @Test
    public void emptyDatabaseShowsZeroSharesAndNoPicture() {
        Activity pantalla = abre();
        // With no entries there is no person text and no picture, and each day shows 0.00% rather
        // than a division error.
        assertEquals("", texto(pantalla, R.id.withWho0));
        assertNull(((ImageView) pantalla.findViewById(R.id.show_postura)).getDrawable());
        muestraDias(pantalla, "0.00%", "0.00%", "0.00%", "0.00%", "0.00%", "0.00%", "0.00%");
    }
}
