/*
 * Resolves a scope name to the Scope that services work with.
 */
package me.selrovex.biz.scope;

import me.selrovex.scope.Scope;

public interface ScopeServices {

	Scope scope(String name);
}
