/*
 * Holds one achievement as two strings, an image value and a text value, set together by the
 * constructor and then read or replaced one at a time.
 */
package com.dravozo.sexlog.utils.dtos;

/**
 * @brief   Definición de DTO para un logro: imagen y texto
 *
 */
public class LogrosDto {
	String imageLogro;
	String textLogro;

    /**
     * Stores both arguments as given, with no null or empty check.
     */
    public LogrosDto(String il, String tl){
        this.imageLogro = il;
        this.textLogro = tl;
    }

    public String getImageLogro() {
        return imageLogro;
    }

    public void setImageLogro(String imageLogro) {
        this.imageLogro = imageLogro;
    }

    public String getTextLogro() {
        return textLogro;
    }

    public void setTextLogro(String textLogro) {
        this.textLogro = textLogro;
    }
}
