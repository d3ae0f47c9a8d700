/*
 * SQLiteOpenHelper defining the two tables used by ConsultasSQLite: WITH_WHO holds named entries
 * and SEX_LOG holds log rows that point to them through id_with_who. Android calls onCreate on
 * first open and onUpgrade when the constructor's version exceeds the stored one.
 */
package com.dravozo.sexlog.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBSexLog extends SQLiteOpenHelper {

    String WITH_WHO = "WITH_WHO";
    String SEX_LOG = "SEX_LOG";

    String sqlCreateWithWho = "" +
                "CREATE TABLE " + WITH_WHO + " (" +
                "id INTEGER PRIMARY KEY, name TEXT)";

    /**
     * BOOLEAN and LONG are not native SQLite types; both give NUMERIC affinity, so 1/0 flags and
     * millisecond dates are stored as integers.
     */
    String sqlCreateSexLog = "" +
            "CREATE TABLE " + SEX_LOG + " (" +
            "id INTEGER PRIMARY KEY, " +
            "id_with_who  INTEGER," +
            "postura  INTEGER," +
            "oral_sex  BOOLEAN," +
            "anal_sex  BOOLEAN," +
            "preliminares  BOOLEAN," +
            "precauciones  BOOLEAN," +
            "date  LONG," +
            "comments  TEXT," +
            "puntuacion  INTEGER)";

    public DBSexLog(Context contexto, String nombre, SQLiteDatabase.CursorFactory factory, int version) {
        super(contexto, nombre, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Each CREATE has its own try, so a failure on WITH_WHO still lets SEX_LOG be created.
        try {
            // Creo la tabla WITH_WHO
            db.execSQL(sqlCreateWithWho);
        } catch (Exception ex) {
            Log.e("SexLog", "Error creando tabla sqlCreateWithWho: " + ex);
        }

        try {
            // Creo la tabla SEX_LOG
            db.execSQL(sqlCreateSexLog);
        } catch (Exception ex) {
            Log.e("SexLog", "Error creando tabla sqlCreateSexLog: " + ex);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
        // Dropping both tables discards every stored row before onCreate rebuilds them.
        db.execSQL("DROP TABLE IF EXISTS " + WITH_WHO);
        db.execSQL("DROP TABLE IF EXISTS " + SEX_LOG);
        onCreate(db);
    }
}
