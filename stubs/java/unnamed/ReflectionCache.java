/*
 * Stand-in for the obfuscator's runtime (outside code): a second method cache. Its lookup finds no
 * hidden helper class and throws, saying so; nothing here decodes the hidden strings.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ReflectionCache {
    public static Map methodCache = new HashMap();
    public static Map methods = new HashMap();

    private ReflectionCache() {
    }

    public static Object loadClass(char kind, int index, int length) {
        throw ReflectionLoader.missing(kind, index, length);
    }
}
