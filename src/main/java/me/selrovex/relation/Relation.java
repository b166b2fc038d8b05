/*
 * Describes a weighted, directed link between two Things inside a Scope, with an optional payload
 * in each direction. The static helpers test whether a relation matches given fields. Lookups and
 * removals can use them without building a relation, and weight never takes part in a match.
 */
package me.selrovex.relation;

import java.util.Objects;

import me.selrovex.Thing;
import me.selrovex.scope.Scope;

public interface Relation {

	Scope scope();

	Thing from();

	Thing to();

	Thing forwardPayload();

	Thing backwardPayload();

	float weight();

	/**
	 * Compares only the two ends, by record equality of Thing. Scope, payloads and weight are
	 * ignored here.
	 */
	static boolean checkFromTo(final Relation relation, final Thing from, final Thing to) {
		return relation.from().equals(from) && relation.to().equals(to);
	}

	/**
	 * A null scope or payload stands for Scope.EMPTY or Thing.EMPTY, as ensure stores it.
	 */
	static boolean check(final Relation relation, final Scope scope, final Thing from, final Thing to, final Thing forwardPayload, final Thing backwardPayload) {
		return relation.scope().equals(Objects.requireNonNullElse(scope, Scope.EMPTY)) && checkFromTo(relation, from, to)
				&& relation.forwardPayload().equals(Objects.requireNonNullElse(forwardPayload, Thing.EMPTY))
				&& relation.backwardPayload().equals(Objects.requireNonNullElse(backwardPayload, Thing.EMPTY));
	}
}
