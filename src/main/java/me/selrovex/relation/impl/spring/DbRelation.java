/*
 * Maps one row of the relation_ table: a link from one typed thing to another within a scope,
 * carrying typed forward and backward payloads, a weight and a creation time.
 */
package me.selrovex.relation.impl.spring;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;

import java.time.Instant;

@Entity(name = "relation_")
class DbRelation {

	@Id
	@Column(length = 22, nullable = false, unique = true, insertable = false, updatable = false)
	String id;

	@Column(length = 128, nullable = false, updatable = false)
	String scopeId;

	@Column(length = 20, nullable = false)
	String fromType;

	@Column(length = 128, nullable = false)
	String fromId;

	@Column(length = 20, nullable = false)
	String toType;

	@Column(length = 128, nullable = false)
	String toId;

	@Column(length = 20, nullable = false)
	String forwardPayloadType;

	@Column(length = 128, nullable = false)
	String forwardPayloadId;

	@Column(length = 128, nullable = false)
	String backwardPayloadType;

	@Column(length = 128, nullable = false)
	String backwardPayloadId;

	/**
	 * The service changes only this field on an existing row, when a matching relation is ensured
	 * with a different weight.
	 */
	@Column(nullable = false)
	Float weight;

	@Column(nullable = false, updatable = false)
	Instant createTime;

}
