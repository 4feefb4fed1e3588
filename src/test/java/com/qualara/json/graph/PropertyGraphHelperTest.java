/*
 * Tests that a JSON array of nodes, read into a property graph from a String or from a UTF-8
 * stream, prints back as the expected nested text, and that cut-off input throws.
 */
package com.qualara.json.graph;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

public class PropertyGraphHelperTest {
    /**
     * Node s is listed under both a and q, and lonely has no children; the roots come in the order
     * r, q, lonely.
     */
    private static final String NODES = "[{\"name\": \"r\", \"childs\": [{\"name\": \"a\", "
                    + "\"childs\": [{\"name\": \"s\"}]}, {\"name\": \"b\"}]}, "
                    + "{\"name\": \"q\", \"childs\": [{\"name\": \"s\"}]}, {\"name\": \"lonely\"}]";

    /**
     * Exact expected text, so any change to line breaks or indentation fails both round-trip
     * tests; s appears under both parents and lonely stays a root.
     */
    private static final String GRAPH = "[{\n"
                    + "    \"name\": \"r\",\n"
                    + "    \"childs\": \n"
                    + "      [{\n"
                    + "        \"name\": \"a\",\n"
                    + "        \"childs\": \n"
                    + "          [{\n"
                    + "            \"name\": \"s\"\n"
                    + "          }]\n"
                    + "      },{\n"
                    + "        \"name\": \"b\"\n"
                    + "      }]\n"
                    + "  },{\n"
                    + "    \"name\": \"q\",\n"
                    + "    \"childs\": \n"
                    + "      [{\n"
                    + "        \"name\": \"s\"\n"
                    + "      }]\n"
                    + "  },{\n"
                    + "    \"name\": \"lonely\"\n"
                    + "  }]";

    @Test
    public void jsonFromStringRoundTripsThroughTheGraph() {
        assertEquals(GRAPH, PropertyGraphHelper.propertyGraphToJson(
                        PropertyGraphHelper.jsonToPropertyGraph(NODES)));
    }

    @Test
    public void jsonFromStreamGivesTheSameGraph() {
        // The same text as UTF-8 bytes must give the same output as the String path.
        ByteArrayInputStream in = new ByteArrayInputStream(NODES.getBytes(StandardCharsets.UTF_8));
        assertEquals(GRAPH, PropertyGraphHelper.propertyGraphToJson(
                        PropertyGraphHelper.jsonToPropertyGraph(in)));
    }

    @Test(expected = UncheckedIOException.class)
    public void unreadableTextThrows() {
        // Input cut off inside an object is thrown as an UncheckedIOException, not as a checked
        // exception.
        PropertyGraphHelper.jsonToPropertyGraph("[{\"name\": ");
    }
}
