package com.qualara.utilities.graph;

import com.qualara.utilities.collections.Props;

/**
 * A directed graph whose vertices and edges carry Props. A graph does not change: connect returns
 * a new one.
 */
public interface PropertyGraph {
    /**
     * The vertices with no incoming edge, in the order they were first added.
     */
    Iterable<Props> getAllRoots();

    int getNumberOfOutgoingVertices(Props vertex);

    /**
     * The vertices that vertex has an edge to, in the order they were connected.
     */
    Iterable<Props> getOutgoingVertices(Props vertex);

    /**
     * Returns a graph that also holds both vertices and the edge from one to the other, carrying
     * edgeProps. This graph is left as it was.
     */
    PropertyGraph connect(Props from, Props to, Props edgeProps);

    /**
     * Returns a graph that also holds vertex, with no edge added. This graph is left as it was.
     */
    PropertyGraph addVertex(Props vertex);
}
