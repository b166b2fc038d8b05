package me.selrovex.biz.relation;

import java.util.function.Predicate;
import java.util.stream.Stream;

import me.selrovex.Thing;
import me.selrovex.relation.Relation;
import me.selrovex.scope.Scope;

public interface RelationServices {

	/**
	 * In ascending weight.
	 */
	Stream<Relation> relationsInScope(Scope scope);

	/**
	 * Creates the relation, or changes the weight of the one with the same scope, ends and payloads.
	 */
	Relation ensure(Relation relation);

	void unrelate(Predicate<? super Relation> filter);

	void unrelate(Scope scope, Thing from, Thing to);

	void unrelate(Scope scope, Thing from, Thing to, Thing forwardPayload, Thing backwardPayload);

	void unrelate(Relation relation);
}
