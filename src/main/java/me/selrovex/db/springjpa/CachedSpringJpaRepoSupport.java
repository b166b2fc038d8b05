package me.selrovex.db.springjpa;

import java.util.List;
import java.util.stream.Stream;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * For repos whose rows the service keeps in memory: all loads them, del deletes the given ones.
 */
@NoRepositoryBean
public interface CachedSpringJpaRepoSupport<ID, E> extends JpaRepository<E, ID> {

	default List<E> all() {
		return findAll();
	}

	default void del(final Stream<E> entities) {
		deleteAllInBatch(entities.toList());
	}
}
