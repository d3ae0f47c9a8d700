/*
 * Backs up and restores the app's SQLite database as a whole file. exportDb copies the live
 * database file to DBSexLog.backup in the app's external files folder; restoreDb first checks that
 * this backup opens as SQLite and contains a SEX_LOG table, then copies it over the live file.
 * Both require external storage in MEDIA_MOUNTED state, report success as a boolean and use
 * copyFile for the byte copy.
 */
package com.dravozo.sexlog.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DbExportImport {
    public static final String PACKAGE_NAME = "com.dravozo.sexlog";
    /**
     * Table whose presence marks a backup as valid in checkDbIsValid.
     */
    public static final String DATABASE_TABLE = "SEX_LOG";
    /**
     * Must match the name ConsultasSQLite opens, so getDatabasePath points at the same file.
     */
    public static final String DATABASE_NAME = "DBSexLog";

    public static final String TAG = DbExportImport.class.getName();

    public static boolean exportDb(Context contexto) {
        boolean resultado = false;

        if (SdIsPresent()) {
            File db = contexto.getDatabasePath(DATABASE_NAME);
            Log.i("SexLog", db.getPath());

            File file = backupFile(contexto);
            File databaseDirectory = file.getParentFile();
            // The folder may not exist on a first export, so it is created before the file.
            if (!databaseDirectory.exists()) {
                Log.i("SexLog", "Creamos la carpeta: " + databaseDirectory.getPath());
                databaseDirectory.mkdirs();
            }

            try {
                file.createNewFile();
                // An IOException from creating or copying leaves the result false.
                copyFile(db, file);
                resultado = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return resultado;
    }

    public static boolean restoreDb(Context contexto) {
        boolean resultado = false;
        if (SdIsPresent()) {
            File exportFile = contexto.getDatabasePath(DATABASE_NAME);
            File importFile = backupFile(contexto);

            if (checkDbIsValid(importFile)) {

                if (!importFile.exists()) {
                    Log.d(TAG, "File does not exist");
                } else {
                    try {
                        exportFile.createNewFile();
                        // The live file is overwritten in place; each later ConsultasSQLite call
                        // opens a new helper and reads the restored data.
                        copyFile(importFile, exportFile);
                        resultado = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return resultado;
    }

    // The app's own folder on external storage, which newer Android keeps from other apps
    private static File backupFile(Context contexto) {
        return new File(contexto.getExternalFilesDir(null), DATABASE_NAME + ".backup");
    }

    private static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        // FileOutputStream truncates dst, so a shorter source leaves no bytes of the old file
        // behind.
        FileChannel outChannel = new FileOutputStream(dst).getChannel();
        try {
            // Copies from offset 0 up to the source size in one transferTo call.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            // Closing in finally releases both file handles even when the transfer throws.
            if (inChannel != null) inChannel.close();
            if (outChannel != null) outChannel.close();
        }
    }

    public static boolean SdIsPresent() {
        // A read-only mount reports MEDIA_MOUNTED_READ_ONLY and fails this test.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    // Valid when the file opens as an SQLite database that has the DATABASE_TABLE table
    protected static boolean checkDbIsValid(File db){
        boolean resultado = false;
        try {
            // An error handler that does nothing, so that a foreign file is not deleted
            SQLiteDatabase backup = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY,
                    new DatabaseErrorHandler() {
                        public void onCorruption(SQLiteDatabase dbObj) {
                        }
                    });
            // The table name is bound as a parameter; moveToFirst is true only when sqlite_master
            // lists that table.
            Cursor c = backup.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{DATABASE_TABLE});
            resultado = c.moveToFirst();
            c.close();
            backup.close();
        } catch (Exception e) {
            // A missing, unreadable or non-SQLite file ends here and counts as invalid.
            Log.d(TAG, "Backup not valid: " + e);
        }
        return resultado;
    }

    protected static boolean importIntoDb(Context ctx){
        return true;
    }

}
