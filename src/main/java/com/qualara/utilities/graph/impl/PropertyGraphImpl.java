/*
 * Holds an immutable directed graph as an insertion-ordered map from each vertex to its own
 * ordered map of targets and edge Props. Every change copies the outer map and returns a new
 * instance, so an older graph keeps seeing its own state. Roots are worked out on each call by
 * removing every edge target from the vertex set. Vertices are matched by Props equality, so two
 * equal Props are one vertex.
 */
package com.qualara.utilities.graph.impl;

import com.qualara.utilities.collections.Props;
import com.qualara.utilities.graph.PropertyGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PropertyGraphImpl implements PropertyGraph {
    /**
     * Each vertex, in the order it was first added, with its edges: target to edge properties, in
     * the order they were connected. Connecting the same pair again replaces the edge.
     */
    private final Map<Props, Map<Props, Props>> edges;

    /**
     * An insertion-ordered map keeps vertices in the order they were first added, from the first
     * change on.
     */
    public PropertyGraphImpl() {
        this(new LinkedHashMap<>());
    }

    /**
     * Takes the map as given, without copying; connect and addVertex pass a freshly built map that
     * no other instance holds.
     */
    private PropertyGraphImpl(Map<Props, Map<Props, Props>> edges) {
        this.edges = edges;
    }

    @Override
    public Iterable<Props> getAllRoots() {
        // Gathers every vertex that is the target of some edge.
        Set<Props> targets = new HashSet<>();
        for (Map<Props, Props> outgoing : edges.values())
            targets.addAll(outgoing.keySet());

        List<Props> roots = new ArrayList<>();
        // Walks vertices in insertion order, so roots keep it; after connect(a, b) then connect(c,
        // a), a and b are targets and only c is a root.
        for (Props vertex : edges.keySet()) {
            if (!targets.contains(vertex))
                roots.add(vertex);
        }
        return roots;
    }

    @Override
    public int getNumberOfOutgoingVertices(Props vertex) {
        // A vertex not in the graph counts zero rather than failing.
        return edges.getOrDefault(vertex, Collections.emptyMap()).size();
    }

    @Override
    public Iterable<Props> getOutgoingVertices(Props vertex) {
        // Read-only view, so callers cannot remove edges through the iterator.
        return Collections.unmodifiableSet(
                        edges.getOrDefault(vertex, Collections.emptyMap()).keySet());
    }

    @Override
    public PropertyGraph connect(Props from, Props to, Props edgeProps) {
        // Only the changed edge map is copied; the others are never changed once built.
        Map<Props, Map<Props, Props>> newEdges = new LinkedHashMap<>(edges);
        // Copies the targets of from so the previous graph's map is untouched; putting an existing
        // target replaces its Props but keeps its place.
        Map<Props, Props> outgoing = new LinkedHashMap<>(newEdges.getOrDefault(from,
                        Collections.emptyMap()));
        outgoing.put(to, edgeProps);
        newEdges.put(from, outgoing);
        // Adds to as a vertex only if it is new, so an existing target keeps its own edges.
        newEdges.putIfAbsent(to, Collections.emptyMap());
        return new PropertyGraphImpl(newEdges);
    }

    @Override
    public PropertyGraph addVertex(Props vertex) {
        Map<Props, Map<Props, Props>> newEdges = new LinkedHashMap<>(edges);
        // Adding a vertex already present changes nothing but the copy.
        newEdges.putIfAbsent(vertex, Collections.emptyMap());
        return new PropertyGraphImpl(newEdges);
    }
}
