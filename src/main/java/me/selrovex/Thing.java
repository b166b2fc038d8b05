package me.selrovex;

/**
 * Something of a type, named by its id in that type.
 */
public record Thing(String type, String idInType) {

	public static final Thing EMPTY = new Thing("", "");
}
