package com.dravozo.sexlog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;

import org.robolectric.Robolectric;

import java.util.Date;
import java.util.function.BooleanSupplier;

/** Opens the screens as the app does: a tap on a button, then the activity that the tap started. */
public final class Pantallas {

    public static Activity abre(Intent intent) {
        try {
            Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(clase, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static Activity pulsa(Activity desde, int idBoton) {
        assertTrue(desde.findViewById(idBoton).performClick());
        return abre(shadowOf(desde).getNextStartedActivity());
    }

    /** A moment as the screens show it: the locale's date, " - ", the locale's time. */
    public static String fechaMostrada(Context contexto, long fecha) {
        Date date = new Date(fecha);
        return DateFormat.getDateFormat(contexto).format(date) + " - " + DateFormat.getTimeFormat(contexto).format(date);
    }

    /** Runs the main looper until the work that a screen hands to another thread has come back. */
    public static void esperaA(BooleanSupplier hecho) {
        long limite = System.currentTimeMillis() + 10000;
        while (!hecho.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < limite);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }
}
