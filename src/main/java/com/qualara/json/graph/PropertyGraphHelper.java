/*
 * Converts a PropertyGraph to and from a JSON array of root objects, where each object's "childs"
 * array holds its outgoing vertices, written recursively. Writing emits every property value as a
 * string field, but reading rebuilds each vertex from its "name" alone, so other properties do not
 * survive a round trip.
 */
package com.qualara.json.graph;

import com.qualara.json.JArray;
import com.qualara.json.JObject;
import com.qualara.json.JsonDeflater;
import com.qualara.json.JsonWriter;
import com.qualara.utilities.collections.Props;
import com.qualara.utilities.graph.PropertyGraph;
import com.qualara.utilities.graph.impl.PropertyGraphImpl;
import com.qualara.utilities.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.Iterator;

public class PropertyGraphHelper {


    public static String propertyGraphToJson(PropertyGraph propertyGraph) {
        JsonWriter jsonWriter = new JsonWriter(false);


        jsonWriter.openArray();
        Iterator<Props> its = propertyGraph.getAllRoots().iterator();
        while (its.hasNext()) {
            Props root = its.next();
            propertyGraphToJson(propertyGraph, root, jsonWriter);
        }
        jsonWriter.closeArray();
        // trim drops the newline that openArray writes before "[" in non-compact mode.
        return jsonWriter.toString().trim();
    }


    private static void propertyGraphToJson(
                    PropertyGraph propertyGraph,
                    Props props,
                    JsonWriter jsonWriter)
    {

        jsonWriter.openObject();
        Iterator<String> propKeyIter = props.iterator();
        while (propKeyIter.hasNext()) {
            // add all properties to json
            String propKey = propKeyIter.next();
            // A key with several values produces the same field name once per value.
            for (String value : props.getValues(propKey))
                jsonWriter.field(propKey, value);
        }

        if (propertyGraph.getNumberOfOutgoingVertices(props) > 0) {
            jsonWriter.field("childs");
            Iterator<Props> its = propertyGraph.getOutgoingVertices(props).iterator();
            jsonWriter.openArray();
            while (its.hasNext()) {
                Props child = its.next();
                propertyGraphToJson(propertyGraph, child, jsonWriter);
            }
            jsonWriter.closeArray();
        }
        jsonWriter.closeObject();
    }

    public static PropertyGraph jsonToPropertyGraph(String json) {
        StringReader reader = new StringReader(json);

        // Single-element array used as a mutable holder. addVertex and connect return the graph to
        // keep, and the recursive helper must hand its updated graph back to this method.
        PropertyGraph[] propertyGraph = new PropertyGraph[] {new PropertyGraphImpl()};
        JsonDeflater jsonDeflater = new JsonDeflater();

        try {
            JArray jArray = jsonDeflater.deflateArray(reader);


            for (int i = 0; i < jArray.getSize(); i++) {
                // An element that is not an object gives null here, and the next line throws
                // NullPointerException. A missing name is stored as a one-element array holding
                // null.
                JObject jObject = jArray.getObject(i);

                String name = jObject.getString("name");

                Props parentProps = new Props.Builder()
                                .set("name", new String[] {name}).build();

                // Added on its own so that a root with no "childs" is kept too.
                propertyGraph[0] = propertyGraph[0].addVertex(parentProps);
                jsonToPropertyGraph(parentProps, jObject, propertyGraph );

            }

        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        return propertyGraph[0];

    }

    public static PropertyGraph jsonToPropertyGraph(InputStream is)
    {
        byte[] bytes = IOUtils.toRawBytes(is);
        String json;
        try {
            // Decodes as UTF-8 and, if that fails, falls back to the platform default charset.
            json = new String(bytes, "UTF-8");
        } catch (Exception e) {
            json = new String(bytes);
        }
        return jsonToPropertyGraph(json);
    }



    private static void jsonToPropertyGraph(Props parentProps, JObject jParentObject, PropertyGraph[] propertyGraph ) {


        JArray jArray = jParentObject.getArray("childs");
        // A missing or non-array "childs" gives null, which ends the recursion for this branch.
        if (jArray != null) {
            for (int i = 0; i < jArray.getSize(); i++) {
                JObject jObject = jArray.getObject(i);

                Props props = new Props.Builder()
                            .set("name", new String[] {jObject.getString("name")})
                            .build();



                // The child is connected to its parent with an empty Props as the third argument.
                // Its own children are then read with it as the parent.
                propertyGraph[0] = propertyGraph[0].connect(parentProps, props, Props.empty());


                jsonToPropertyGraph(props, jObject, propertyGraph);
            }
        }
    }

}
