/*
 * Robolectric tests of the achievements screen and of ConsultasSQLite.getAllLogros, which exposes
 * two achievements: three entries in one day, and fifteen oral entries. Each achievement is shown
 * with a logro_ok or logro_ko picture. The list is awaited like the history list, and a database
 * the app cannot open yields an empty list. The edge cases read the achievement picture names
 * directly.
 */
package com.dravozo.sexlog.menus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravozo.sexlog.Pantallas;
import com.dravozo.sexlog.R;
import com.dravozo.sexlog.utils.ConsultasSQLite;
import com.dravozo.sexlog.utils.DBSexLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuShowLogrosTest {
    /**
     * One hour in milliseconds.
     */
    private static final long HORA = 3600000L;
    private static final long LUNES_20H = 1773684000000L;

    private final Context contexto = RuntimeEnvironment.getApplication();

    private void guarda(long fecha, boolean oral) {
        // Entries go to person 1 at position 0; only the oral flag varies.
        ConsultasSQLite.insertNewSexLog(contexto, 1, 0, oral, false, false, false, fecha, "", 3f);
    }

    private String imagenDelLogro(int logro) {
        // Index 0 is the one-day achievement and index 1 the oral one, matching the list order
        // checked below.
        return ConsultasSQLite.getAllLogros(contexto).get(logro).getImageLogro();
    }

    @Test
    public void listsBothAchievementsWithTheirPictureAndText() {
        // Stored out of time order, within three hours of LUNES_20H; the one-day achievement is
        // expected won, while three oral entries leave the oral one unmet.
        guarda(LUNES_20H + 3 * HORA, true);
        guarda(LUNES_20H, true);
        guarda(LUNES_20H + 2 * HORA, true);
        MenuPrincipal menu = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
        final ListView lista = Pantallas.pulsa(menu, R.id.btnLogros).findViewById(R.id.OpcionesEstado);
        Pantallas.esperaA(() -> lista.getAdapter() != null);

        assertEquals(2, lista.getAdapter().getCount());
        int[] imagenes = {R.drawable.logro_ok, R.drawable.logro_ko};
        String[] textos = {"Has tenido 3 relaciones en un d\u00eda", "Sexo oral 15 veces"};
        for (int i = 0; i < 2; i++) {
            View fila = lista.getAdapter().getView(i, null, lista);
            assertEquals(imagenes[i], shadowOf(((ImageView) fila.findViewById(R.id.imgViewLogro)).getDrawable())
                    .getCreatedFromResId());
            assertEquals(textos[i], ((TextView) fila.findViewById(R.id.textLogro)).getText().toString());
        }
    }

    @Test
    public void aDatabaseTheAppCannotOpenShowsNoAchievements() {
        // The upgrade to version 2 leaves a database the app cannot open, so the list is expected
        // to be empty rather than the screen failing.
        new DBSexLog(contexto, "DBSexLog", null, 2).getWritableDatabase().close();
        MenuPrincipal menu = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
        final ListView lista = Pantallas.pulsa(menu, R.id.btnLogros).findViewById(R.id.OpcionesEstado);
        Pantallas.esperaA(() -> lista.getAdapter() != null);
        assertEquals(0, lista.getAdapter().getCount());
    }

    @Test
    public void threeEntriesOnThreeDaysDoNotWinTheOneDayAchievement() {
        // Offsets of 4, 24 and 40 hours are expected to land on three separate days, so no single
        // day reaches three entries.
        guarda(LUNES_20H + 24 * HORA, false);
        guarda(LUNES_20H + 4 * HORA, false);
        guarda(LUNES_20H + 40 * HORA, false);
        assertEquals("logro_ko", imagenDelLogro(0));
    }

    @Test
    public void fifteenOralEntriesWinTheOralAchievementAndFourteenDoNot() {
        // Fourteen oral entries on consecutive days, plus one non-oral entry that does not count,
        // fall one short; the fifteenth oral entry turns the achievement to logro_ok.
        for (int i = 0; i < 14; i++) {
            guarda(LUNES_20H + i * 24 * HORA, true);
        }
        guarda(LUNES_20H, false);
        assertEquals("logro_ko", imagenDelLogro(1));
        guarda(LUNES_20H + 14 * 24 * HORA, true);
        assertEquals("logro_ok", imagenDelLogro(1));
    }
}
