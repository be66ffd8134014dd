/*
 * Stand-in for the JDSL library's jdsl.core.api.Position (JDSL is served by no package registry).
 * Only the member that cafe.core calls.
 */
package jdsl.core.api;

/**
 * A place in a container, holding one element.
 */
public interface Position {

	Object element();
}
