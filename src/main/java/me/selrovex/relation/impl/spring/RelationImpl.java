/*
 * Shows a stored row as a Relation. It rebuilds the Scope and Thing values from the row's columns
 * on every call, and resolves the scope name through the owning service's scopeServices. Equality
 * and hashing cover scope, ends and payloads but leave out weight. Relations differing only in
 * weight therefore count as the same, so one relation can be found and matched while its weight
 * changes.
 */
package me.selrovex.relation.impl.spring;

import java.util.Objects;

import me.selrovex.Thing;
import me.selrovex.relation.Relation;
import me.selrovex.scope.Scope;

/**
 * A stored relation. Equal to any Relation with the same scope, ends and payloads, whatever the weight.
 */
record RelationImpl(DbRelation entity, RelationServicesImpl services) implements Relation {

	@Override
	public Scope scope() {
		return services.scopeServices.scope(entity.scopeId);
	}

	@Override
	public Thing from() {
		return new Thing(entity.fromType, entity.fromId);
	}

	@Override
	public Thing to() {
		return new Thing(entity.toType, entity.toId);
	}

	@Override
	public Thing forwardPayload() {
		return new Thing(entity.forwardPayloadType, entity.forwardPayloadId);
	}

	@Override
	public Thing backwardPayload() {
		return new Thing(entity.backwardPayloadType, entity.backwardPayloadId);
	}

	@Override
	public float weight() {
		return entity.weight;
	}

	@Override
	public boolean equals(final Object o) {
		// Matching goes through Relation.check, so a relation whose payload is null equals a
		// stored one whose payload is Thing.EMPTY.
		return o instanceof final Relation r && Relation.check(this, r.scope(), r.from(), r.to(), r.forwardPayload(), r.backwardPayload());
	}

	@Override
	public int hashCode() {
		// Hashes the same five fields that equals compares, with weight left out.
		return Objects.hash(scope(), from(), to(), forwardPayload(), backwardPayload());
	}
}
