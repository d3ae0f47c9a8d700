/*
 * Tests the settings screen's export and import of the app database, including the error messages
 * for removed storage and for a missing or non-database backup. Each test sets the external
 * storage state, opens the settings screen from the main menu, adds rows through ConsultasSQLite,
 * then clicks buttons. It waits for the newest alert dialog to show the expected message. Outcomes
 * are checked by counting SEX_LOG rows in the live database or in the backup file.
 */
package com.dravozo.sexlog.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.dravozo.sexlog.Pantallas;
import com.dravozo.sexlog.R;
import com.dravozo.sexlog.menus.MenuPrincipal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Export and import of the database, through the settings screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class DbExportImportTest {

    /**
     * Builds the main menu through its full lifecycle, then presses its setup button; the activity
     * returned by Pantallas.pulsa is used as the settings screen.
     */
    private static Activity abreConfiguracion() {
        MenuPrincipal menu = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
        return Pantallas.pulsa(menu, R.id.btnSetup);
    }

    /**
     * Inserts the companion "Ana" once, then cuantos entries that differ only by i in their second
     * argument and long value, so cuantos 2 adds two rows.
     */
    private static void guardaRegistros(Activity pantalla, int cuantos) {
        ConsultasSQLite.insertNewWithWho(pantalla, "Ana");
        for (int i = 0; i < cuantos; i++) {
            ConsultasSQLite.insertNewSexLog(pantalla, 1, i, false, false, false, false, 1773523800000L + i, "", 3f);
        }
    }

    /**
     * Pantallas.esperaA repeats the check instead of making it once right after the click, and it
     * passes only when the newest dialog's message equals the resource text exactly.
     */
    private static void esperaMensaje(Activity pantalla, int mensaje) {
        final String texto = pantalla.getString(mensaje);
        Pantallas.esperaA(() -> {
            AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
            return dialogo != null && texto.equals(String.valueOf(shadowOf(dialogo).getMessage()));
        });
    }

    /**
     * Tests read, delete and overwrite this file directly, so its path must match where the export
     * writes.
     */
    private static File archivoDeCopia(Activity pantalla) {
        return new File(pantalla.getExternalFilesDir(null), "DBSexLog.backup");
    }

    /**
     * Checks that the first dialog is the confirmation and accepts it; only then is the result
     * message awaited.
     */
    private static void importa(Activity pantalla, int mensajeEsperado) {
        pantalla.findViewById(R.id.btnImport).performClick();
        AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(pantalla.getString(R.string.are_you_sure_import), shadowOf(pregunta).getMessage().toString());
        pregunta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperaMensaje(pantalla, mensajeEsperado);
    }

    @Test
    public void exportWritesTheBackupAndImportBringsItsEntriesBack() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity pantalla = abreConfiguracion();
        guardaRegistros(pantalla, 2);

        pantalla.findViewById(R.id.btnExport).performClick();
        esperaMensaje(pantalla, R.string.export_ok);
        // The backup is in the app's own folder
        SQLiteDatabase copia = SQLiteDatabase.openDatabase(archivoDeCopia(pantalla).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Opening the backup read-only as SQLite and finding exactly the two rows inserted above
        // shows the export copied the whole table.
        assertEquals(2, android.database.DatabaseUtils.queryNumEntries(copia, "SEX_LOG"));
        copia.close();

        // Deleting one row drops the count from 2 to 1, so getting 2 back after import shows the
        // rows came from the backup.
        ConsultasSQLite.deleteSexLogById(pantalla, 1);
        assertEquals(1, ConsultasSQLite.getSizeSexLog(pantalla));
        importa(pantalla, R.string.import_ok);
        assertEquals(2, ConsultasSQLite.getSizeSexLog(pantalla));
    }

    @Test
    public void exportWithoutStorageShowsSdNotFound() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity pantalla = abreConfiguracion();
        pantalla.findViewById(R.id.btnExport).performClick();
        esperaMensaje(pantalla, R.string.sd_not_found);
    }

    @Test
    public void importWithNoBackupOrAForeignFileShowsBackupNotFoundAndKeepsTheDatabase() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity pantalla = abreConfiguracion();
        guardaRegistros(pantalla, 1);
        // Removing any earlier backup makes the first import hit the missing-file case.
        archivoDeCopia(pantalla).delete();
        importa(pantalla, R.string.backup_file_not_found);

        // Plain text gives a file that exists but is no database, and it gets the same not-found
        // message.
        try (FileWriter ajeno = new FileWriter(archivoDeCopia(pantalla))) {
            ajeno.write("no es una base de datos");
        }
        // Clears recorded dialogs so esperaMensaje cannot match the earlier, identical not-found
        // dialog.
        ShadowAlertDialog.reset();
        importa(pantalla, R.string.backup_file_not_found);
        // The single row inserted above survives both failed imports.
        assertEquals(1, ConsultasSQLite.getSizeSexLog(pantalla));
    }
}
