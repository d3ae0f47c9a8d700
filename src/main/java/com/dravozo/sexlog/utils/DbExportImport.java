package com.dravozo.sexlog.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DbExportImport {
    public static final String PACKAGE_NAME = "com.dravozo.sexlog";
    public static final String DATABASE_TABLE = "SEX_LOG";
    public static final String DATABASE_NAME = "DBSexLog";

    public static final String TAG = DbExportImport.class.getName();

    protected static final File DATABASE_DIRECTORY = new File(Environment.getExternalStorageDirectory(), "");
    protected static final File IMPORT_FILE = new File(DATABASE_DIRECTORY, "DBSexLog.backup");
    private static final File DATA_DIRECTORY_DATABASE = new File(Environment.getDataDirectory() + "/data/"
            + PACKAGE_NAME + "/databases/" + DATABASE_NAME);

    public static boolean exportDb() {
        boolean resultado = false;

        if (SdIsPresent()) {
            Log.i("SexLog", Environment.getDataDirectory() + "/data/" + PACKAGE_NAME + "/databases/" + DATABASE_NAME);

            File db = DATA_DIRECTORY_DATABASE;
            File file = new File(DATABASE_DIRECTORY, DATABASE_NAME + ".backup");
            if (!DATABASE_DIRECTORY.exists()) {
                Log.i("SexLog", "Creamos la carpeta: " + DATABASE_DIRECTORY.getPath());
                DATABASE_DIRECTORY.mkdirs();
            }

            try {
                file.createNewFile();
                copyFile(db, file);
                resultado = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return resultado;
    }

    public static boolean restoreDb() {
        boolean resultado = false;
        if (SdIsPresent()) {
            File exportFile = DATA_DIRECTORY_DATABASE;
            File importFile = IMPORT_FILE;

            if (checkDbIsValid(importFile)) {

                if (!importFile.exists()) {
                    Log.d(TAG, "File does not exist");
                } else {
                    try {
                        exportFile.createNewFile();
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

    private static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();
        try {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null) inChannel.close();
            if (outChannel != null) outChannel.close();
        }
    }

    public static boolean SdIsPresent() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    protected static boolean checkDbIsValid(File db){
        return true;
    }

    protected static boolean importIntoDb(Context ctx){
        return true;
    }

}
