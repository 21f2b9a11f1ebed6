/*
 * Stand-in for the obfuscator's runtime (outside code): a third method cache. Its lookup finds no
 * hidden helper class and throws, saying so; nothing here decodes the hidden strings.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class RuntimeMethods {
    public static Map cache = new HashMap();

    private RuntimeMethods() {
    }

    public static Object loadClass(char kind, int index, int length) {
        throw ReflectionLoader.missing(kind, index, length);
    }
}
