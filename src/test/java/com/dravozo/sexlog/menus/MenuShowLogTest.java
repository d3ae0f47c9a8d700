/*
 * Robolectric tests of the history list and the single-entry screen it opens. Two people with one
 * entry each are seeded. The list's adapter is awaited, because the entries are loaded off the
 * main thread, and the row contents, truncation, empty layout and detail view are then checked.
 * Further tests check that delete asks for confirmation and that a database the app cannot open
 * yields the no-history layout.
 */
package com.dravozo.sexlog.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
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
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class MenuShowLogTest {
    /**
     * 30 characters, so the list cuts it to 25 plus "..." while the detail screen shows it whole.
     */
    private static final String NOMBRE_LARGO = "Maria de los Angeles Fernandez";
    private static final long FECHA = 1773523800000L;

    private final Context contexto = RuntimeEnvironment.getApplication();

    private void guardaDosPersonasConUnRegistroCadaUna() {
        ConsultasSQLite.insertNewWithWho(contexto, "Ana");
        ConsultasSQLite.insertNewWithWho(contexto, NOMBRE_LARGO);
        // Flag arguments are oral, anal, preliminares, precauciones, as the detail checks below
        // confirm. Entry 1 has position 7 and a 3.5 rating; entry 2 has position 12, falls
        // 86400000 ms (one day) later, and has a 5 rating.
        ConsultasSQLite.insertNewSexLog(contexto, 1, 7, true, false, true, false, FECHA, "Primera", 3.5f);
        ConsultasSQLite.insertNewSexLog(contexto, 2, 12, false, true, false, true, FECHA + 86400000L, "Segunda", 5f);
    }

    private static ListView abreHistorial() {
        MenuPrincipal menu = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
        final ListView lista = Pantallas.pulsa(menu, R.id.btnHistoric).findViewById(R.id.OpcionesEstado);
        // The adapter is set only once the background load has come back to the main thread.
        Pantallas.esperaA(() -> lista.getAdapter() != null);
        return lista;
    }

    private static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    private static int imagen(View vista, int id) {
        return shadowOf(((ImageView) vista.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static MenuShowOneRegister abreSegundoRegistro() {
        ListView lista = abreHistorial();
        shadowOf(lista).performItemClick(1);
        // The list's context is the history activity, which started the detail screen on the tap.
        Intent intent = shadowOf((android.app.Activity) lista.getContext()).getNextStartedActivity();
        return (MenuShowOneRegister) Pantallas.abre(intent);
    }

    @Test
    public void listsEveryEntryWithPictureNameDateAndRating() {
        guardaDosPersonasConUnRegistroCadaUna();
        ListView lista = abreHistorial();
        assertEquals(2, lista.getAdapter().getCount());
        // The empty layout shares the list's parent and is hidden when entries exist.
        assertEquals(View.GONE, ((View) lista.getParent()).findViewById(R.id.LayoutNotExistHist).getVisibility());

        View primera = lista.getAdapter().getView(0, null, lista);
        // Position 7 is drawn as a07, zero-padded to two digits.
        assertEquals(R.drawable.a07, imagen(primera, R.id.imgViewLogo));
        assertEquals("Ana", texto(primera, R.id.LblTitulo));
        assertEquals(Pantallas.fechaMostrada(contexto, FECHA), texto(primera, R.id.LblSubTitulo));
        assertEquals(3.5f, ((RatingBar) primera.findViewById(R.id.showPuntuacion)).getRating(), 0f);

        View segunda = lista.getAdapter().getView(1, null, lista);
        assertEquals(R.drawable.a12, imagen(segunda, R.id.imgViewLogo));
        assertEquals(NOMBRE_LARGO.substring(0, 25) + "...", texto(segunda, R.id.LblTitulo));
    }

    @Test
    public void emptyHistoryShowsTheNoHistoryLayout() {
        ListView lista = abreHistorial();
        assertEquals(View.VISIBLE, ((View) lista.getParent()).findViewById(R.id.LayoutNotExistHist).getVisibility());
    }

    @Test
    public void anUpgradedDatabaseStoresEntriesAndOneTheListCannotOpenShowsNoHistory() {
        guardaDosPersonasConUnRegistroCadaUna();
        // Opening the same database file at version 2 through DBSexLog upgrades it; insert returns
        // -1 on failure, so the assertion confirms a row holding only a comment was stored.
        SQLiteDatabase nueva = new DBSexLog(contexto, "DBSexLog", null, 2).getWritableDatabase();
        ContentValues registro = new ContentValues();
        registro.put("comments", "Tras actualizar");
        assertNotEquals(-1, nueva.insert("SEX_LOG", null, registro));
        nueva.close();

        // The app opens it as version 1, so the query throws
        ListView lista = abreHistorial();
        // The screen handles the failed query by showing the no-history layout.
        assertEquals(View.VISIBLE, ((View) lista.getParent()).findViewById(R.id.LayoutNotExistHist).getVisibility());
    }

    @Test
    public void aTapShowsThatEntryAndDeleteAsksThenDeletesItAlone() {
        guardaDosPersonasConUnRegistroCadaUna();
        MenuShowOneRegister registro = abreSegundoRegistro();
        assertEquals(NOMBRE_LARGO, texto(registro.getWindow().getDecorView(), R.id.show_name));
        assertEquals(R.drawable.a12, imagen(registro.getWindow().getDecorView(), R.id.show_postura));
        int[] checks = {R.id.oral, R.id.anal, R.id.preli, R.id.precau};
        boolean[] guardados = {false, true, false, true};
        for (int i = 0; i < checks.length; i++) {
            CheckBox check = registro.findViewById(checks[i]);
            assertEquals(guardados[i], check.isChecked());
            // The checkboxes show the stored flags but cannot be toggled.
            assertFalse(check.isClickable());
        }
        assertEquals("Segunda", texto(registro.getWindow().getDecorView(), R.id.show_comments));
        assertEquals(Pantallas.fechaMostrada(contexto, FECHA + 86400000L),
                texto(registro.getWindow().getDecorView(), R.id.show_date));
        assertEquals(5f, ((RatingBar) registro.findViewById(R.id.show_puntuacion)).getRating(), 0f);

        registro.findViewById(R.id.btnDelete).performClick();
        AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
        // Delete first asks for confirmation with the are_you_sure message.
        assertEquals(registro.getString(R.string.are_you_sure), shadowOf(pregunta).getMessage().toString());
        pregunta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the opened entry is deleted; "Primera" remains.
        assertEquals(1, ConsultasSQLite.getAllSexLog(contexto).size());
        assertEquals("Primera", ConsultasSQLite.getAllSexLog(contexto).get(0).getComments());
        // After deleting, the screen returns to the main menu and finishes itself.
        assertEquals(MenuPrincipal.class.getName(), shadowOf(registro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(registro.isFinishing());
    }

    @Test
    public void cancelledDeleteKeepsTheEntry() {
        guardaDosPersonasConUnRegistroCadaUna();
        MenuShowOneRegister registro = abreSegundoRegistro();
        registro.findViewById(R.id.btnDelete).performClick();
        // Cancel keeps both entries and leaves the detail screen open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ConsultasSQLite.getAllSexLog(contexto).size());
        assertFalse(registro.isFinishing());
    }
}
