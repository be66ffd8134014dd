/*
 * Stand-in for the JDSL library's jdsl.core.api.PositionIterator (JDSL is served by no package
 * registry). Only the members that cafe.core calls.
 */
package jdsl.core.api;

/**
 * Walks over positions.
 */
public interface PositionIterator {

	boolean hasNext();

	Position nextPosition();
}
