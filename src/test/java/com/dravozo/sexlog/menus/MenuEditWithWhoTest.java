/*
 * Robolectric tests of the person-editing screen, reached from the main menu through the setup
 * screen. They seed people through ConsultasSQLite, drive the list, the options dialog and the
 * name dialog, and then check both the database and the reloaded list. The hard-coded ids 1 and 2
 * rely on each test starting from an empty database, with ids assigned in insertion order.
 */
package com.dravozo.sexlog.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravozo.sexlog.Pantallas;
import com.dravozo.sexlog.R;
import com.dravozo.sexlog.utils.ConsultasSQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuEditWithWhoTest {
    /**
     * The application context reaches the same database file the screens open, so seeded rows are
     * seen by the screen.
     */
    private final Context contexto = RuntimeEnvironment.getApplication();

    private MenuEditWithWho abre() {
        MenuPrincipal menu = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
        // Two taps: btnSetup opens the settings screen, and btnEditWithWho on that screen opens
        // this one.
        return (MenuEditWithWho) Pantallas.pulsa(Pantallas.pulsa(menu, R.id.btnSetup), R.id.btnEditWithWho);
    }

    private static String fila(ListView lista, int posicion, int id) {
        // Builds the row with a null convertView, so a freshly inflated row is read rather than a
        // recycled one.
        return ((TextView) lista.getAdapter().getView(posicion, null, lista).findViewById(id)).getText().toString();
    }

    /** Taps the person's row, then the dialog's row: 0 renames, 1 deletes. */
    private static AlertDialog elige(MenuEditWithWho pantalla, int persona, int opcion) {
        shadowOf((ListView) pantalla.findViewById(R.id.OpcionesEstado)).performItemClick(persona);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(opcion);
        // Idling lets the dialog opened by the chosen option be shown before the latest dialog is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void escribeNombre(AlertDialog dialogo, String nombre) {
        ((EditText) shadowOf(dialogo).getView()).setText(nombre);
        // The positive button submits the typed name; the following idle runs any work the click
        // posted.
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsPeopleAndRenamesAndDeletesThem() {
        ConsultasSQLite.insertNewWithWho(contexto, "Ana");
        ConsultasSQLite.insertNewWithWho(contexto, "Maria de los Angeles Fernandez");
        MenuEditWithWho pantalla = abre();
        ListView lista = pantalla.findViewById(R.id.OpcionesEstado);
        assertEquals("Ana", fila(lista, 0, R.id.LblTitulo));
        // The 30-character name is cut to its first 25 characters, "Maria de los Angeles Fern",
        // followed by "...".
        assertEquals("Maria de los Angeles Fern...", fila(lista, 1, R.id.LblTitulo));

        shadowOf(lista).performItemClick(0);
        AlertDialog opciones = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog title is the edit string, ": ", and the person's name.
        assertEquals(pantalla.getString(R.string.edit) + ": Ana", shadowOf(opciones).getTitle().toString());
        ListView filas = opciones.getListView();
        View editar = filas.getAdapter().getView(0, null, filas);
        assertEquals(R.drawable.edit, shadowOf(((ImageView) editar.findViewById(R.id.IconBoton)).getDrawable()).getCreatedFromResId());
        assertEquals(pantalla.getString(R.string.edit_name_with_who), fila(filas, 0, R.id.TituloDialogo));
        assertEquals(pantalla.getString(R.string.delete_with_who), fila(filas, 1, R.id.TituloDialogo));
        // The options dialog is closed so that elige can open it again through a fresh tap.
        opciones.dismiss();

        AlertDialog renombrar = elige(pantalla, 0, 0);
        // The rename dialog starts out holding the current name.
        assertEquals("Ana", ((EditText) shadowOf(renombrar).getView()).getText().toString());
        escribeNombre(renombrar, "Bea");
        assertEquals("Bea", ConsultasSQLite.getNameWithWhoById(contexto, 1));
        // The list is found again after the rename, and its first row must show the new name.
        assertEquals("Bea", fila((ListView) pantalla.findViewById(R.id.OpcionesEstado), 0, R.id.LblTitulo));

        // The person renamed to Bea has no entries, so the delete takes effect with no
        // confirmation and one person remains.
        elige(pantalla, 0, 1);
        assertEquals(1, ConsultasSQLite.getAllWithWho(contexto).size());
        assertEquals(1, ((ListView) pantalla.findViewById(R.id.OpcionesEstado)).getAdapter().getCount());
    }

    @Test
    public void noPeopleShowsTheEmptyLayout() {
        // With no people stored, the empty layout is made visible.
        assertEquals(View.VISIBLE, abre().findViewById(R.id.LayoutNotExistHist).getVisibility());
    }

    @Test
    public void blankRenameShowsTheErrorAndTheDialogAgainAndChangesNothing() {
        ConsultasSQLite.insertNewWithWho(contexto, "Ana");
        MenuEditWithWho pantalla = abre();
        AlertDialog renombrar = elige(pantalla, 0, 0);
        // A name of only spaces counts as blank: an error toast appears, a new dialog replaces the
        // old one, and the stored name stays "Ana".
        escribeNombre(renombrar, "  ");
        assertEquals(pantalla.getString(R.string.error_new_with_who), ShadowToast.getTextOfLatestToast());
        assertNotSame(renombrar, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Ana", ConsultasSQLite.getNameWithWhoById(contexto, 1));
    }

    @Test
    public void deletingAPersonWithEntriesAsksThenDeletesThemTooOrCancelKeepsBoth() {
        ConsultasSQLite.insertNewWithWho(contexto, "Ana");
        ConsultasSQLite.insertNewWithWho(contexto, "Bea");
        // Ana (id 1) gets three entries and Bea (id 2) gets one, four in all.
        for (int i = 0; i < 3; i++) {
            ConsultasSQLite.insertNewSexLog(contexto, 1, i, false, false, false, false, 1773523800000L + i, "", 3f);
        }
        ConsultasSQLite.insertNewSexLog(contexto, 2, 4, false, false, false, false, 1773523800000L, "", 3f);
        MenuEditWithWho pantalla = abre();

        AlertDialog pregunta = elige(pantalla, 0, 1);
        // The confirmation message embeds the person's entry count, here 3.
        assertEquals(pantalla.getString(R.string.there_are_regs_inicio) + " 3 " + pantalla.getString(R.string.there_are_regs_fin),
                shadowOf(pregunta).getMessage().toString());
        // Cancel keeps both people and all four entries.
        pregunta.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ConsultasSQLite.getAllWithWho(contexto).size());
        assertEquals(4, ConsultasSQLite.getSizeSexLog(contexto));

        // Confirming deletes Ana together with her three entries, leaving only Bea's single entry.
        elige(pantalla, 0, 1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bea", ConsultasSQLite.getAllWithWho(contexto).get(0).getName());
        assertEquals(1, ConsultasSQLite.getAllWithWho(contexto).size());
        assertEquals(2, ConsultasSQLite.getAllSexLog(contexto).get(0).getIdWithWho());
        assertEquals(1, ConsultasSQLite.getSizeSexLog(contexto));
    }
}
