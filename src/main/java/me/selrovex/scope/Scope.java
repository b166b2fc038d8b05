/*
 * A named scope; EMPTY is the scope with the empty name.
 */
package me.selrovex.scope;

public record Scope(String name) {

	public static final Scope EMPTY = new Scope("");
}
