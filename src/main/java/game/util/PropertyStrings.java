/*
 * Loads a key=value text resource once into a table and answers lookups from it.
 */
package game.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

public class PropertyStrings {
    private Hashtable strings = new Hashtable();

    //reads the key=value lines of a UTF-8 resource
    public PropertyStrings(String path) {
        try {
            InputStream is = getClass().getResourceAsStream(path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int b;
            // The whole resource is buffered before decoding so multi-byte UTF-8 characters are
            // never split.
            while ((b = is.read()) != -1) {
                bytes.write(b);
            }
            is.close();
            String text = new String(bytes.toByteArray(), "UTF-8");
            int start = 0;
            while (start < text.length()) {
                int end = text.indexOf('\n', start);
                if (end < 0) {
                    end = text.length();
                }
                // Lines split on newline only; trim also drops a trailing carriage return, so CRLF
                // files work.
                String line = text.substring(start, end).trim();
                int eq = line.indexOf('=');
                // Lines without '=', starting with '=' or starting with '#' are skipped; only the
                // first '=' splits, so a=b=c maps a to b=c, and a repeated key keeps its last
                // value.
                if (eq > 0 && !line.startsWith("#")) {
                    strings.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
                start = end + 1;
            }
        } catch (Exception e) {
            System.out.println("Load strings err!");
            e.printStackTrace();
        }
    }

    public String getString(String key) {
        // Unknown keys give null.
        return (String) strings.get(key);
    }
}
