/*
 * Carries one logged encounter as a mutable record: two int ids, a position code, four yes/no
 * flags, a long date, free-text comments and a float score. The constructor sets all ten values at
 * once, and each can then be read or replaced on its own; the class does no validation or
 * conversion.
 */
package com.dravozo.sexlog.utils.dtos;

/**
 * @brief   Definición de DTO para el log de casa una de las relaciones sexuales de un contacto
 *
 */
public class SexLogDto {
	/**
	 * Both ids are plain ints; nothing here checks that they exist or differ.
	 */
	int id;
	int idWithWho;
	/**
	 * Position is kept as an int code rather than a name.
	 */
	int postura;
	boolean oralSex;
	boolean analSex;
	boolean preliminares;
    boolean precauciones;
	long date;
	String comments;
	float puntuacion;

    /**
     * Arguments are stored in the order given, so swapping two of the booleans or two of the ints
     * at a call site still compiles and mislabels the record.
     */
    public SexLogDto(int id, int idWithWho,int postura, boolean oralSex,
			   boolean analSex, boolean preliminares, boolean precauciones, long date,
			   String comments, float puntuacion){
		this.id = id;
		this.idWithWho = idWithWho;
		this.postura = postura;
		this.oralSex = oralSex;
		this.analSex = analSex;
		this.preliminares = preliminares;
        this.precauciones = precauciones;
		this.date = date;
		this.comments = comments;
		this.puntuacion = puntuacion;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIdWithWho() { return idWithWho; }

	public void setIdWithWho(int id) { this.idWithWho = id; }

	public int getPostura() {
		return postura;
	}

	public void setPostura(int postura) {
		this.postura = postura;
	}

	public boolean isOralSex() {
		return oralSex;
	}

	public void setOralSex(boolean oralSex) {
		this.oralSex = oralSex;
	}

	public boolean isAnalSex() {
		return analSex;
	}

	public void setAnalSex(boolean analSex) {
		this.analSex = analSex;
	}

	public boolean isPreliminares() {
		return preliminares;
	}

	public void setPreliminares(boolean preliminares) {
		this.preliminares = preliminares;
	}

	public boolean isPrecauciones() {
		return precauciones;
	}

	public void setPrecauciones(boolean precauciones) {
		this.precauciones = precauciones;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
	
	public float getPuntuacion() {
		return puntuacion;
	}

	/**
	 * Accepts any float, including negatives or NaN; no range is enforced.
	 */
	public void setPuntuacion(float f) {
		this.puntuacion = f;
	}

}
