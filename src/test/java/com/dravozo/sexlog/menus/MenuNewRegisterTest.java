/*
 * Robolectric tests of the new-entry screen. On opening with no people it shows a name dialog. The
 * full test then picks a gallery position, two checkboxes, a typed date and time, a comment and a
 * rating, saves, and reads the stored entry back. Other tests cover the one-hour-ago option, a
 * blank name and saving with no person.
 */
package com.dravozo.sexlog.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravozo.sexlog.Pantallas;
import com.dravozo.sexlog.R;
import com.dravozo.sexlog.utils.ConsultasSQLite;
import com.dravozo.sexlog.utils.dtos.SexLogDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuNewRegisterTest {

    private MenuNewRegister abre() {
        MenuPrincipal menu = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
        return (MenuNewRegister) Pantallas.pulsa(menu, R.id.btnNewReg);
    }

    private static void escribeNombre(String nombre) {
        // The name prompt is the latest AlertDialog, and its custom view is the EditText.
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialogo).getView()).setText(nombre);
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savesTheEntryWithEveryFieldAndReturnsToTheMainMenu() {
        MenuNewRegister pantalla = abre();
        escribeNombre("Ana");
        Spinner personas = pantalla.findViewById(R.id.CmbOpciones);
        // The typed name becomes the spinner's selected person.
        assertEquals("Ana", personas.getSelectedItem());

        Gallery posturas = pantalla.findViewById(R.id.examplegallery);
        // The gallery has 37 positions, so the last index, 36, shows drawable a36.
        assertEquals(37, posturas.getAdapter().getCount());
        assertEquals(R.drawable.a36, shadowOf(((ImageView) posturas.getAdapter().getView(36, null, posturas))
                .getDrawable()).getCreatedFromResId());
        posturas.setSelection(5);
        // Idling lets the selection callback run, so position 5 is what gets saved.
        shadowOf(Looper.getMainLooper()).idle();
        pantalla.findViewById(R.id.oral).performClick();
        // Only oral and precau are checked; the other two flags must be stored false.
        pantalla.findViewById(R.id.precau).performClick();

        pantalla.findViewById(R.id.radInsert).performClick();
        List<Dialog> dialogos = ShadowDialog.getShownDialogs();
        // radInsert shows two dialogs. The last one shown is the date picker and the one before it
        // is the time picker, so the date is answered first.
        DatePickerDialog fecha = (DatePickerDialog) dialogos.get(dialogos.size() - 1);
        TimePickerDialog hora = (TimePickerDialog) dialogos.get(dialogos.size() - 2);
        fecha.updateDate(2026, Calendar.MARCH, 14);
        fecha.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        hora.updateTime(21, 30);
        hora.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar elegida = Calendar.getInstance();
        // Clearing zeroes the seconds and milliseconds, so the stored time can be compared
        // exactly.
        elegida.clear();
        elegida.set(2026, Calendar.MARCH, 14, 21, 30);
        // The chosen moment is shown as locale date, " - ", locale time.
        assertEquals(Pantallas.fechaMostrada(pantalla, elegida.getTimeInMillis()), ((TextView) pantalla.findViewById(R.id.textViewFecha)).getText().toString());

        ((EditText) pantalla.findViewById(R.id.comments)).setText("En casa");
        ((RatingBar) pantalla.findViewById(R.id.puntuacion)).setRating(4.5f);
        pantalla.findViewById(R.id.btnSave).performClick();

        List<SexLogDto> registros = ConsultasSQLite.getAllSexLog(pantalla);
        assertEquals(1, registros.size());
        SexLogDto registro = registros.get(0);
        // The entry points to the only stored person.
        assertEquals(ConsultasSQLite.getAllWithWho(pantalla).get(0).getId(), registro.getIdWithWho());
        assertEquals(5, registro.getPostura());
        assertTrue(registro.isOralSex() && !registro.isAnalSex() && !registro.isPreliminares() && registro.isPrecauciones());
        assertEquals(elegida.getTimeInMillis(), registro.getDate());
        assertEquals("En casa", registro.getComments());
        assertEquals(4.5f, registro.getPuntuacion(), 0f);
        assertEquals(pantalla.getString(R.string.save_reg_ok), ShadowToast.getTextOfLatestToast());
        // After saving, the screen starts the main menu and finishes itself.
        assertEquals(MenuPrincipal.class.getName(), shadowOf(pantalla).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pantalla.isFinishing());
    }

    @Test
    public void oneHourAgoSavesThatMoment() {
        MenuNewRegister pantalla = abre();
        escribeNombre("Ana");
        pantalla.findViewById(R.id.rad1Hora).performClick();
        pantalla.findViewById(R.id.btnSave).performClick();
        long guardada = ConsultasSQLite.getAllSexLog(pantalla).get(0).getDate();
        // Allows 1000 ms for the time between the click and the assertion.
        assertEquals(System.currentTimeMillis() - 3600000L, guardada, 1000);
    }

    @Test
    public void blankNameShowsTheErrorAndTheDialogAgainAndStoresNothing() {
        MenuNewRegister pantalla = abre();
        AlertDialog primero = ShadowAlertDialog.getLatestAlertDialog();
        // Spaces only count as blank: an error toast appears, a new dialog is shown, and no person
        // is stored.
        escribeNombre("   ");
        assertEquals(pantalla.getString(R.string.error_new_with_who), ShadowToast.getTextOfLatestToast());
        assertNotSame(primero, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, ConsultasSQLite.getAllWithWho(pantalla).size());
    }

    @Test
    public void saveWithNoPersonShowsTheErrorAndStoresNothing() {
        MenuNewRegister pantalla = abre();
        // The name prompt is dismissed, so no person exists when Save is tapped.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        pantalla.findViewById(R.id.btnSave).performClick();
        // Saving without a person shows an AlertDialog with the error_with_who message instead of
        // storing anything.
        assertEquals(pantalla.getString(R.string.error_with_who),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, ConsultasSQLite.getAllSexLog(pantalla).size());
    }
}
