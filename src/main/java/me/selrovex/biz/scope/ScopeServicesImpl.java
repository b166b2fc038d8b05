/*
 * Builds a new Scope from each name, so equal names give equal scopes.
 */
package me.selrovex.biz.scope;

import me.selrovex.scope.Scope;

import org.springframework.stereotype.Service;

@Service
class ScopeServicesImpl implements ScopeServices {

	@Override
	public Scope scope(final String name) {
		return new Scope(name);
	}
}
