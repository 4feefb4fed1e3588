import com.qualara.json.JsonDeflater;
import com.qualara.json.JsonWriter;
import com.qualara.json.graph.PropertyGraphHelper;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a JSON array of nodes ({"name": ..., "childs": [...]}) from standard input, prints it back
 * compact, then prints the property graph built from it.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        String text = new String(System.in.readAllBytes(), StandardCharsets.UTF_8);

        JsonWriter writer = new JsonWriter(true);
        new JsonDeflater().deflateArray(new StringReader(text)).toJson(writer);
        System.out.println(writer);

        System.out.println(PropertyGraphHelper.propertyGraphToJson(
                        PropertyGraphHelper.jsonToPropertyGraph(text)));
    }
}
