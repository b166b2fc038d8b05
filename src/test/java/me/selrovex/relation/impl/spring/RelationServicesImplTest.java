/*
 * Runs Spring Boot tests of the relation service against an H2 in-memory database. Each test
 * ensures relations in a scope of its own. It then checks the service's view, ordered by ascending
 * weight, and checks what a fresh service on the same repository reads back.
 */
package me.selrovex.relation.impl.spring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.stream.IntStream;

import me.selrovex.Thing;
import me.selrovex.biz.relation.RelationServices;
import me.selrovex.biz.scope.ScopeServices;
import me.selrovex.program.lang.java.u8d35u9633DearSun.exception.NullValException;
import me.selrovex.relation.Relation;
import me.selrovex.scope.Scope;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * Each test keeps to a scope of its own, as they share one in-memory database.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:test")
class RelationServicesImplTest {

	/**
	 * A plain record used as input. Comparisons against stored relations go through
	 * RelationImpl.equals, which ignores weight.
	 */
	record R(Scope scope, Thing from, Thing to, Thing forwardPayload, Thing backwardPayload, float weight) implements Relation {
	}

	static final Thing A = new Thing("user", "a"), B = new Thing("user", "b"), C = new Thing("user", "c"), P = new Thing("tag", "p");

	@Autowired
	RelationServices services;
	@Autowired
	RelationRepo relationRepo;
	@Autowired
	ScopeServices scopeServices;

	/**
	 * Leaves the backward payload null, which ensure stores as Thing.EMPTY.
	 */
	static R r(final String scope, final Thing from, final Thing to, final Thing forwardPayload, final float weight) {
		return new R(new Scope(scope), from, to, forwardPayload, null, weight);
	}

	static List<Float> weights(final RelationServices services, final String scope) {
		return services.relationsInScope(new Scope(scope)).map(Relation::weight).toList();
	}

	/**
	 * What is in the table, as a new start loads it.
	 */
	List<Float> stored(final String scope) {
		// A new service instance reads the repository instead of the shared bean's memory, which
		// shows whether writes reached the table.
		return weights(new RelationServicesImpl(relationRepo, scopeServices), scope);
	}

	@Test
	void startLoadsStored() {
		services.ensure(r("start", A, B, null, 1));
		assertEquals(List.of(1f), stored("start"));
	}

	@Test
	void ensureCreatesOrChangesWeight() {
		final Relation first = services.ensure(r("ensure", A, B, null, 0.5f));
		services.ensure(r("ensure", A, C, null, 0.7f));
		// This has the same scope, ends and payloads as first, so ensure only changes the weight
		// to 0.9. It returns a relation equal to first.
		assertEquals(first, services.ensure(r("ensure", A, B, null, 0.9f)));
		// Ascending weight puts A to C (0.7) before A to B (0.9).
		assertEquals(List.of(C, B), services.relationsInScope(new Scope("ensure")).map(Relation::to).toList());
		assertEquals(List.of(0.7f, 0.9f), weights(services, "ensure"));
		assertEquals(List.of(0.7f, 0.9f), stored("ensure"));

		// A null from or to end is rejected, while a null scope is accepted below.
		assertThrows(NullValException.class, () -> services.ensure(new R(null, null, B, null, null, 1)));
		assertThrows(NullValException.class, () -> services.ensure(new R(null, A, null, null, null, 1)));
		services.ensure(new R(null, A, B, null, null, 1));
		// The null scope and backward payload come back as Scope.EMPTY and Thing.EMPTY.
		assertEquals(List.of(Thing.EMPTY), services.relationsInScope(Scope.EMPTY).map(Relation::backwardPayload).toList());

		// Concurrent calls: each relation is stored once, and the cache keeps them all.
		IntStream.range(0, 400).parallel().forEach(i -> services.ensure(r("threads", A, new Thing("user", "" + i % 100), null, i)));
		// The 400 calls use only 100 distinct ends (i % 100), so there must be 100 relations, and
		// repeated ends only change weights.
		assertEquals(100, weights(services, "threads").size());
		assertEquals(weights(services, "threads"), stored("threads"));
	}

	@Test
	void relationsInScopeByWeight() {
		services.ensure(r("list", A, B, null, 3));
		services.ensure(r("list", A, C, null, 1));
		services.ensure(r("list", B, C, null, 2));
		assertEquals(List.of(1f, 2f, 3f), weights(services, "list"));
		assertEquals(List.of(), weights(services, "unknown"));
	}

	@Test
	void unrelateEachForm() {
		final String s = "unrelate";
		services.ensure(r(s, A, B, null, 1));
		services.ensure(r(s, A, B, P, 2));
		services.ensure(r(s, A, C, P, 3));
		services.ensure(r(s, A, C, null, 4));
		services.ensure(r(s, B, C, null, 5));
		services.ensure(r(s, C, A, null, 6));

		// Removes both A to B relations (weights 1 and 2), whatever their payloads.
		services.unrelate(new Scope(s), A, B);
		assertEquals(List.of(3f, 4f, 5f, 6f), weights(services, s));
		// Payloads must match exactly, so only A to C with forward payload P (weight 3) goes.
		services.unrelate(new Scope(s), A, C, P, null);
		assertEquals(List.of(4f, 5f, 6f), weights(services, s));
		// The weight 0 is ignored, and A to C without payloads (weight 4) is removed.
		services.unrelate(r(s, A, C, null, 0));
		assertEquals(List.of(5f, 6f), weights(services, s));
		// Removes every relation in the scope that starts at B, which here is weight 5.
		services.unrelate(e -> e.scope().name().equals(s) && e.from().equals(B));
		assertEquals(List.of(6f), weights(services, s));
		assertEquals(List.of(6f), stored(s));
	}
}
