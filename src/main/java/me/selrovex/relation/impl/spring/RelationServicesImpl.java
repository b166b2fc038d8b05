package me.selrovex.relation.impl.spring;

import com.google.common.collect.Multimap;
import com.google.common.collect.MultimapBuilder;

import java.time.Instant;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import me.selrovex.Thing;
import me.selrovex.biz.relation.RelationServices;
import me.selrovex.biz.scope.ScopeServices;
import me.selrovex.math.EncryptKit;
import me.selrovex.math.MathKit;
import me.selrovex.program.lang.java.u8d35u9633DearSun.Kits;
import me.selrovex.program.lang.java.u8d35u9633DearSun.exception.NullValException;
import me.selrovex.relation.Relation;
import me.selrovex.scope.Scope;

import org.springframework.data.domain.Example;
import org.springframework.stereotype.Service;

@Service
class RelationServicesImpl implements RelationServices {

	//ties on weight are broken by id so that equally weighted relations are all kept in the tree sets
	private static final Comparator<DbRelation> WEIGHT_ASC = Comparator.<DbRelation, Float>comparing(e -> e.weight).thenComparing(e -> e.id);

	final RelationRepo relationRepo;
	final ScopeServices scopeServices;
	/**
	 * In-memory copy of the table, grouped by scope name, each group ordered by WEIGHT_ASC. Every
	 * repo write here must be mirrored in it. The methods that use it are synchronized, as the
	 * service is shared by concurrent callers.
	 */
	final Multimap<String, DbRelation> scopeRelations;

	RelationServicesImpl(final RelationRepo relationRepo, final ScopeServices scopeServices) {
		this.relationRepo = relationRepo;
		this.scopeServices = scopeServices;

		// Filled only here and in ensure, so the cache never sees rows written by other means
		// after construction.
		this.scopeRelations = MultimapBuilder.hashKeys().treeSetValues(WEIGHT_ASC).build();
		relationRepo.all().stream().sorted(WEIGHT_ASC).forEach(e -> this.scopeRelations.put(e.scopeId, e));
	}

	@Override
	public synchronized Stream<Relation> relationsInScope(final Scope scope) {
		// Multimap.get never returns null, so an unknown scope name gives an empty stream. A copy,
		// so that the caller's stream is not read while another call changes the set.
		return List.copyOf(scopeRelations.get(scope.name())).stream().map(this::entityToDomain);
	}

	@Override
	public synchronized Relation ensure(final Relation relation) {
		final Thing from = relation.from();
		if (from == null) throw new NullValException("from");
		final Thing to = relation.to();
		if (to == null) throw new NullValException("to");
		// Null scope and payloads become EMPTY so that every key field of the example gets a
		// value.
		final Scope scope = Objects.requireNonNullElse(relation.scope(), Scope.EMPTY);
		final Thing forwardPayload = Objects.requireNonNullElse(relation.forwardPayload(), Thing.EMPTY);
		final Thing backwardPayload = Objects.requireNonNullElse(relation.backwardPayload(), Thing.EMPTY);
		final float weight = relation.weight();

		final DbRelation example = new DbRelation();
		example.scopeId = orEmpty(scope.name());
		example.fromType = orEmpty(from.type());
		example.fromId = orEmpty(from.idInType());
		example.toType = orEmpty(to.type());
		example.toId = orEmpty(to.idInType());
		example.forwardPayloadType = orEmpty(forwardPayload.type());
		example.forwardPayloadId = orEmpty(forwardPayload.idInType());
		example.backwardPayloadType = orEmpty(backwardPayload.type());
		example.backwardPayloadId = orEmpty(backwardPayload.idInType());

		// Example matching skips null fields, so id, weight and createTime stay null here. The
		// match is then on scope, ends and payloads only.
		final Optional<DbRelation> exist = relationRepo.findOne(Example.of(example));
		if (exist.isPresent()) {
			final DbRelation entity = exist.get();
			// An equal weight needs no write.
			if (MathKit.eq(weight, entity.weight)) return entityToDomain(entity);
			// The cached copy is another object: take it out while its weight still places it, then
			// put the saved one in.
			scopeRelations.remove(entity.scopeId, entity);
			entity.weight = weight;
			final DbRelation saved = relationRepo.save(entity);
			scopeRelations.put(saved.scopeId, saved);
			return entityToDomain(saved);
		}

		example.id = EncryptKit.uuidBase62();
		example.weight = weight;
		example.createTime = Instant.now();
		final DbRelation saved = relationRepo.save(example);
		// Multimap.get returns a live view, so this add goes into scopeRelations.
		scopeRelations.get(saved.scopeId).add(saved);
		return entityToDomain(saved);
	}

	@Override
	public synchronized void unrelate(final Predicate<? super Relation> filter) {
		// Scans every scope, and the filter sees domain objects.
		final List<DbRelation> toDel = scopeRelations.values().stream().filter(e -> filter.test(entityToDomain(e))).toList();
		relationRepo.del(toDel.stream());
		toDel.forEach(entity -> scopeRelations.remove(entity.scopeId, entity));
	}

	private static String orEmpty(final String s) {
		return Kits.STR.nullOrEmptyVal(s);
	}

	@Override
	public void unrelate(final Scope scope, final Thing from, final Thing to) {
		unrelateWithScope(scope, e -> Relation.checkFromTo(entityToDomain(e), from, to));
	}

	@Override
	public void unrelate(final Scope scope, final Thing from, final Thing to, final Thing forwardPayload, final Thing backwardPayload) {
		unrelateWithScope(scope, e -> Relation.check(entityToDomain(e), scope, from, to, forwardPayload, backwardPayload));
	}

	@Override
	public void unrelate(final Relation relation) {
		unrelateWithScope(relation.scope(), e -> entityToDomain(e).equals(relation));
	}

	synchronized void unrelateWithScope(final Scope scope, final Predicate<DbRelation> filter) {
		// A null scope is Scope.EMPTY, as ensure stores it.
		final Collection<DbRelation> relationEntities = scopeRelations.get(Objects.requireNonNullElse(scope, Scope.EMPTY).name());
		// An unknown or empty scope needs no delete call.
		if (!relationEntities.isEmpty()) {
			final List<DbRelation> toDel = relationEntities.stream().filter(filter).toList();
			relationRepo.del(toDel.stream());
			// Removing through the live view updates scopeRelations.
			relationEntities.removeAll(toDel);
		}
	}

	private RelationImpl entityToDomain(final DbRelation entity) {
		return new RelationImpl(entity, this);
	}
}
