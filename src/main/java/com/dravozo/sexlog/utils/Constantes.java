package com.dravozo.sexlog.utils;

/**
 * Clase para almacenar las constantes de código
 * 
 */

public class Constantes {
	/**
	 * Número máximo de caracteres para un TextView.<br>
	 * Si se supera este número, saldrá una cadena truncada.
	 */
public static int MAXIMO_CARACTERES = 25;
}
