/*
 * Static data-access helpers over the local SQLite database: they insert, read, count, update and
 * delete rows in the WITH_WHO and SEX_LOG tables, map rows to WithWhoDto and SexLogDto, and derive
 * LogrosDto achievements from the full log. Each method that queries or writes opens its own
 * DBSexLog helper on the DATABASE file, runs one statement and closes the database on the normal
 * path, so no connection or cursor is shared between calls and they can be called in any order.
 * getAllLogros works only on the list returned by getAllSexLog. Errors thrown inside the try
 * blocks are logged and swallowed, and the method returns a default such as false, an empty list,
 * "", null or -1.
 */
package com.dravozo.sexlog.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravozo.sexlog.utils.dtos.LogrosDto;
import com.dravozo.sexlog.utils.dtos.SexLogDto;
import com.dravozo.sexlog.utils.dtos.WithWhoDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConsultasSQLite {
    /**
     * One week in milliseconds: 1000 * 60 * 60 * 24 * 7 = 604,800,000, computed in int arithmetic
     * and still below Integer.MAX_VALUE (2,147,483,647) before widening to long.
     */
    private static long unaSemana = (1000 * 60 * 60 * 24) * 7;
    /**
     * One day in milliseconds, 86,400,000; getAllLogros compares gaps between stored dates against
     * it, so the dates must be in milliseconds for the check to mean one day.
     */
    private static long unDia = (1000 * 60 * 60 * 24);

    /**
     * File name passed to every DBSexLog created here; DbExportImport.DATABASE_NAME holds the same
     * name, so its backup copies this file.
     */
    private static String DATABASE = "DBSexLog";

    //> HEAD INSERT WITH WHO
    public static void insertNewWithWho(Context contexto, String name) {
        try {
            DBSexLog usdbh = new DBSexLog(contexto, DATABASE, null, 1);
            SQLiteDatabase db = usdbh.getReadableDatabase();

            // INICIO DE INSERT
            ContentValues registro = new ContentValues();

            registro.put("name", name);
            // The row id returned by insert is not read; id is an INTEGER PRIMARY KEY, so SQLite
            // assigns it.
            db.insert("WITH_WHO", null, registro);
            // INICIO DE FIN

            if (db.isOpen()) {
                db.close();
            }
        } catch (Exception ex) {
            Log.e("SexLog", "insertNewWithWho error: " + ex);
        }
    }
    //< HEAD INSERT WITH WHO

    //> HEAD INSERT SEX LOG
    public static boolean insertNewSexLog(Context contexto, int id_with_who, int postura, boolean oral_sex, boolean anal_sex, boolean preliminares, boolean precauciones, long date, String comments, float puntuacion) {
        // Set to true once insert has returned without throwing; it stays false when opening the
        // database or building the row throws.
        boolean salida = false;

        try {
            DBSexLog usdbh = new DBSexLog(contexto, DATABASE, null, 1);
            SQLiteDatabase db = usdbh.getReadableDatabase();

            // INICIO DE INSERT
            ContentValues registro = new ContentValues();

            registro.put("id_with_who", id_with_who);
            registro.put("postura", postura);
            registro.put("oral_sex", oral_sex);
            registro.put("anal_sex", anal_sex);
            registro.put("preliminares", preliminares);
            registro.put("precauciones", precauciones);
            registro.put("date", date);
            registro.put("comments", comments);
            // A score such as 4.0 is stored as integer 4 under the column's INTEGER affinity while
            // 3.5 stays a real, and both come back through Float.parseFloat.
            registro.put("puntuacion", puntuacion);

            db.insert("SEX_LOG", null, registro);
            salida = true;
            // INICIO DE FIN

            if (db.isOpen()) {
                db.close();
            }
        } catch (Exception ex) {
            Log.e("SexLog", "Error insertNewSexLog: " + ex);
        }

        return salida;
    }
    //< HEAD INSERT SEX LOG

    //> HEAD GETS ALL
    public static List<WithWhoDto> getAllWithWho(Context contexto) {
        List<WithWhoDto> salida = new ArrayList<WithWhoDto>();
        DBSexLog usdbh = new DBSexLog(contexto, DATABASE, null, 1);
        SQLiteDatabase db = usdbh.getReadableDatabase();

        Cursor c = null;
        try {
            // With no ORDER BY, the list follows whatever order SQLite returns.
            c = db.rawQuery(" SELECT id, name FROM WITH_WHO", null);
            if (c.moveToFirst()) {
                do {
                    salida.add(new WithWhoDto(Integer.parseInt(c.getString(0)), c.getString(1)));
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            Log.e("SexLog", "Error getAllWithWho: " + ex);
        }

        // Cursor and database are closed after the try, so they are released even when the loop
        // throws; rows added before an exception are still returned.
        if (c != null && !c.isClosed()) {
            c.close();
        }

        if (db.isOpen()) {
            db.close();
        }

        return salida;
    }

    public static List<SexLogDto> getAllSexLog(Context contexto) {
        List<SexLogDto> salida = new ArrayList<SexLogDto>();
        DBSexLog usdbh = new DBSexLog(contexto, DATABASE, null, 1);
        SQLiteDatabase db = usdbh.getReadableDatabase();

        Cursor c = null;
        try {
            // Rows are ordered by id first, and since id is unique the date DESC term does not
            // change the order; getAllLogros sorts by date itself.
            c = db.rawQuery(" SELECT id,id_with_who,postura,oral_sex,anal_sex,preliminares,precauciones,date,comments,puntuacion FROM SEX_LOG ORDER BY id, date DESC", null);
            if (c.moveToFirst()) {
                do {
                    // Los booleanos se guardan como 1/0 en SQLite
                    salida.add(new SexLogDto(
                            Integer.parseInt(c.getString(0)),
                            Integer.parseInt(c.getString(1)),
                            Integer.parseInt(c.getString(2)),
                            parseIntToBoolean(c.getInt(3)),
                            parseIntToBoolean(c.getInt(4)),
                            parseIntToBoolean(c.getInt(5)),
                            parseIntToBoolean(c.getInt(6)),
                            Long.parseLong(c.getString(7)),
                            c.getString(8),
                            Float.parseFloat(c.getString(9))
                    ));
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            Log.e("SexLog", "Error getAllWithWho: " + ex);
        }

        if (c != null && !c.isClosed()) {
            c.close();
        }

        if (db.isOpen()) {
            db.close();
        }

        return salida;
    }

    public static List<LogrosDto> getAllLogros(Context contexto) {
        // Reads the whole log first; an empty list leaves both achievements in their logro_ko
        // form.
        List<SexLogDto> allSexLog = getAllSexLog(contexto);
        List<LogrosDto> salida = new ArrayList<LogrosDto>();

        try {
            int countOralSex = 0;
            boolean logro_ok_3_polvos_en_un_dia = false;
            long lastRecord = 0;
            long penultimateRecord = 0;
            // Por fecha, sea cual sea el orden en que se guardaron
            Collections.sort(allSexLog, new Comparator<SexLogDto>() {
                @Override
                public int compare(SexLogDto arg0, SexLogDto arg1) {
                    return Long.valueOf(arg0.getDate()).compareTo(arg1.getDate());
                }
            });
            for (SexLogDto currentSexLogDto : allSexLog) {
                if (currentSexLogDto.isOralSex()) {countOralSex++;}

                //> 3 RELACIONES EN UN DIA: esta y las dos anteriores caben en menos de un dia
                if ((currentSexLogDto.getDate() - lastRecord) < unDia) {
                    // penultimateRecord > 0 rejects the second record, whose penultimate is still
                    // the initial 0.
                    if (penultimateRecord > 0 && (currentSexLogDto.getDate() - penultimateRecord) < unDia) {logro_ok_3_polvos_en_un_dia = true;}
                }
                // Shifting the two previous dates after the check keeps the window at the current
                // record plus the two before it in date order.
                penultimateRecord = lastRecord;
                lastRecord = currentSexLogDto.getDate();
                Log.d("SexLog", "Hora: " + currentSexLogDto.getDate());
                //< 3 RELACIONES EN UN DIA
            }

            // Each achievement is added in both branches with the same text and logro_ok or
            // logro_ko as first argument, so reached and unreached achievements each get an entry.
            if (logro_ok_3_polvos_en_un_dia) {
                salida.add(new LogrosDto("logro_ok", "Has tenido 3 relaciones en un d\u00eda"));
            }
            else {
                salida.add(new LogrosDto("logro_ko", "Has tenido 3 relaciones en un d\u00eda"));
            }


            //> SEXO ORAL
            if (countOralSex > 14) {
                salida.add(new LogrosDto("logro_ok", "Sexo oral 15 veces"));
            }
            else {
                salida.add(new LogrosDto("logro_ko", "Sexo oral 15 veces"));
            }
            //< SEXO ORAL

        } catch (Exception ex) {
            Log.e("SexLog", "Error getAllWithWho: " + ex);
        }

        return salida;
    }

    public static String getNameWithWhoById(Context contexto, int idWithWho) {
        // Stays "" when no WITH_WHO row has the given id.
        String salida = "";
        DBSexLog usdbh = new DBSexLog(contexto, DATABASE, null, 1);
        SQLiteDatabase db = usdbh.getReadableDatabase();

        Cursor c = null;
        try {
            c = db.rawQuery(" SELECT name FROM WITH_WHO WHERE id=" + idWithWho, null);
            if (c.moveToFirst()) {
                do {
                    salida = c.getString(0);
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            Log.e("SexLog", "Error getAllWithWho: " + ex);
        }

        if (c != null && !c.isClosed()) {
            c.close();
        }

        if (db.isOpen()) {
            db.close();
        }

        return salida;
    }
    //< HEAD GETS ALL

    public static SexLogDto getSexLogDtoById(Context contexto, int sexLogId) {
        // Stays null when no SEX_LOG row has this id, so callers must check for null.
        SexLogDto salida = null;
        DBSexLog usdbh = new DBSexLog(contexto, DATABASE, null, 1);
        SQLiteDatabase db = usdbh.getReadableDatabase();

        Cursor c = null;
        try {
            c = db.rawQuery(" SELECT id,id_with_who,postura,oral_sex,anal_sex,preliminares,precauciones,date,comments,puntuacion FROM SEX_LOG WHERE id=" + sexLogId, null);
            if (c.moveToFirst()) {
                do {
                    salida = new SexLogDto(
                            Integer.parseInt(c.getString(0)),
                            Integer.parseInt(c.getString(1)),
                            Integer.parseInt(c.getString(2)),
                            parseIntToBoolean( Integer.parseInt(c.getString(3)) ),
                            parseIntToBoolean( Integer.parseInt(c.getString(4)) ),
                            parseIntToBoolean( Integer.parseInt(c.getString(5)) ),
                            parseIntToBoolean( Integer.parseInt(c.getString(6)) ),
                            Long.parseLong(c.getString(7)),
                            c.getString(8),
                            Float.parseFloat(c.getString(9))
                    );
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            Log.e("SexLog", "Error getAllWithWho: " + ex);
        }

        if (c != null && !c.isClosed()) {
            c.close();
        }

        if (db.isOpen()) {
            db.close();
        }

        return salida;
    }

    public static boolean deleteSexLogById(Context contexto, int sexLogId) {
        boolean salida = true;
        try {
            DBSexLog usdbh = new DBSexLog(contexto, DATABASE, null, 1);
            SQLiteDatabase db = usdbh.getReadableDatabase();

            // Returns true even when no row matches; false only when opening the database or
            // deleting throws.
            db.delete("SEX_LOG", "id=" + sexLogId, null);

            if (db.isOpen()) {
                db.close();
            }
        } catch (Exception ex) {
            salida = false;
            Log.e("SexLog", "Error deleteSexLogById: " + ex);
        }

        return salida;
    }

    public static boolean deleteSexLogByIdWithWho(Context contexto, int idWithWho) {
        boolean salida = true;
        try {
            DBSexLog usdbh = new DBSexLog(contexto, DATABASE, null, 1);
            SQLiteDatabase db = usdbh.getReadableDatabase();

            // Removes every log row of one WITH_WHO entry; deleteWithWhoById touches only
            // WITH_WHO, so calling both removes an entry and its records.
            db.delete("SEX_LOG", "id_with_who=" + idWithWho, null);

            if (db.isOpen()) {
                db.close();
            }
        } catch (Exception ex) {
            salida = false;
            Log.e("SexLog", "Error deleteSexLogById: " + ex);
        }

        return salida;
    }

    public static boolean deleteWithWhoById(Context contexto, int id) {
        boolean salida = true;
        try {
            DBSexLog usdbh = new DBSexLog(contexto, DATABASE, null, 1);
            SQLiteDatabase db = usdbh.getReadableDatabase();

            db.delete("WITH_WHO", "id=" + id, null);

            if (db.isOpen()) {
                db.close();
            }
        } catch (Exception ex) {
            salida = false;
            Log.e("SexLog", "Error deleteSexLogById: " + ex);
        }

        return salida;
    }

    //> COUNTS
    public static int getCountSexLogDtoByIdWithWho(Context contexto, int idWithWho) {
        // -1 marks a failed query; count(*) otherwise yields exactly one row, 0 when nothing
        // matches.
        int salida = -1;
        DBSexLog usdbh = new DBSexLog(contexto, DATABASE, null, 1);
        SQLiteDatabase db = usdbh.getReadableDatabase();

        Cursor c = null;
        try {
            c = db.rawQuery(" SELECT count(*) FROM SEX_LOG WHERE id_with_who=" + idWithWho, null);
            if (c.moveToFirst()) {
                do {
                    salida = Integer.parseInt(c.getString(0));
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            Log.e("SexLog", "Error getAllWithWho: " + ex);
        }

        if (c != null && !c.isClosed()) {
            c.close();
        }

        if (db.isOpen()) {
            db.close();
        }

        return salida;
    }

    public static int getSizeSexLog(Context contexto) {
        // Total SEX_LOG rows, or -1 if the query threw.
        int salida = -1;
        DBSexLog usdbh = new DBSexLog(contexto, DATABASE, null, 1);
        SQLiteDatabase db = usdbh.getReadableDatabase();

        Cursor c = null;
        try {
            c = db.rawQuery(" SELECT count(*) FROM SEX_LOG", null);
            if (c.moveToFirst()) {
                do {
                    salida = Integer.parseInt(c.getString(0));
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            Log.e("SexLog", "Error getAllWithWho: " + ex);
        }

        if (c != null && !c.isClosed()) {
            c.close();
        }

        if (db.isOpen()) {
            db.close();
        }

        return salida;
    }
    /**
     * Runs the same query as getCountSexLogDtoByIdWithWho and returns the same value.
     */
    public static int getSizeSexLogByWithWhoId(Context contexto, int idWithWho) {
        int salida = -1;
        DBSexLog usdbh = new DBSexLog(contexto, DATABASE, null, 1);
        SQLiteDatabase db = usdbh.getReadableDatabase();

        Cursor c = null;
        try {
            c = db.rawQuery(" SELECT count(*) FROM SEX_LOG WHERE id_with_who=" + idWithWho, null);
            if (c.moveToFirst()) {
                do {
                    salida = Integer.parseInt(c.getString(0));
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            Log.e("SexLog", "Error getAllWithWho: " + ex);
        }

        if (c != null && !c.isClosed()) {
            c.close();
        }

        if (db.isOpen()) {
            db.close();
        }

        return salida;
    }
    //< COUNTS

    // Devuelve la postura mas repetida, o -1 si no hay registros
    public static int getPrincipalPostura(Context contexto) {
        int salida = -1;
        DBSexLog usdbh = new DBSexLog(contexto, DATABASE, null, 1);
        SQLiteDatabase db = usdbh.getReadableDatabase();

        Cursor c = null;
        try {
            // When several posturas share the top count, the one returned depends on the order
            // SQLite produces.
            c = db.rawQuery("SELECT postura, count(postura) AS contador FROM SEX_LOG group by postura order by contador DESC LIMIT 1", null);
            if (c.moveToFirst()) {
                do {
                    salida = Integer.parseInt(c.getString(0));
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            Log.e("SexLog", "Error getAllWithWho: " + ex);
        }

        if (c != null && !c.isClosed()) {
            c.close();
        }

        if (db.isOpen()) {
            db.close();
        }

        return salida;
    }

    public static void updateNameById(Context contexto, int idWithWho, String name) {
        try {
            DBSexLog usdbh = new DBSexLog(contexto, DATABASE, null, 1);
            SQLiteDatabase db = usdbh.getReadableDatabase();

            // INICIO DE UPDATE
            ContentValues registro = new ContentValues();

            registro.put("name", name);
            // Changes only the name column of the matching row; nothing changes when the id is
            // absent.
            db.update("WITH_WHO", registro, "id=" + idWithWho, null);
            // INICIO DE FIN

            if (db.isOpen()) {
                db.close();
            }
        } catch (Exception ex) {
            Log.e("SexLog", "insertNewWithWho error: " + ex);
        }
    }

    /**
     * Only exactly 1 maps to true; 0, 2 or -1 all give false.
     */
    private static boolean parseIntToBoolean(int input) {
        boolean salida = false;
        if (input==1) {salida=true;}

        return  salida;
    }
}
