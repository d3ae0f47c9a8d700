package com.dravozo.sexlog.utils.dtos;

/**
 * @brief   Definición de DTO para una persona de la tabla WITH_WHO: id y nombre
 *
 */
public class WithWhoDto {
	int id;
	String name;

    public WithWhoDto(int id, String name){
        this.id = id;
        this.name = name;
    }

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
