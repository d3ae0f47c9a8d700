package com.dravozo.sexlog.utils.dtos;

/**
 * @brief   Definición de DTO para la estadística de una persona: nombre y porcentaje de registros
 *
 */
public class WithWhoNameStadisticDto {
	String name;
	/**
	 * A Float, not a float, because MenuEstadisticas sorts with getPorcentaje().compareTo.
	 */
	Float porcentaje;

    public WithWhoNameStadisticDto(String name, float porcentaje){
        this.name = name;
        this.porcentaje = porcentaje;
    }

	public String getName() {
		return name;
	}

	public Float getPorcentaje() {
		return porcentaje;
	}
}
