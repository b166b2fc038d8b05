/*
 * Repository of DbRelation rows keyed by string id, built on the cached support base.
 */
package me.selrovex.relation.impl.spring;

import me.selrovex.db.springjpa.CachedSpringJpaRepoSupport;

interface RelationRepo extends CachedSpringJpaRepoSupport<String, DbRelation> {

}
