/*
 * Holds a dialog entry's title and an int for its button image, set once in the constructor and
 * read through getters.
 */
package com.dravozo.sexlog.utils;

public class Dialogo {
    private String titulo;
    private int imagenBoton;

    public Dialogo(int imagenBoton, String titulo) {
        this.imagenBoton = imagenBoton;
        this.titulo = titulo;

    }

    public String getTitulo() {
        return titulo;
    }

    public int getImagenBoton() {
        return imagenBoton;
    }

}
