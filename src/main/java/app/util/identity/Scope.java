/*
 * Declares no members, so it serves only as a type tag, implemented by ScopeKey.
 */
package app.util.identity;

public interface Scope { }
