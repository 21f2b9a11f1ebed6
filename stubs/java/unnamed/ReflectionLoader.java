/*
 * Stand-in for the obfuscator's runtime (outside code). The obfuscated classes cache reflected
 * helper methods in these maps and look the helper classes up through the methods below. The hidden
 * helper classes are not part of this source, so every lookup throws, saying so; nothing here
 * decodes the hidden strings.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ReflectionLoader {
    public static Map methodCache = new HashMap();
    public static Map cache = new HashMap();
    public static Map registry = new HashMap();

    private ReflectionLoader() {
    }

    static TypeNotPresentException missing(char kind, int index, int length) {
        return new TypeNotPresentException("hidden helper (" + (int) kind + ", " + index + ", " + length
                + "): the obfuscator runtime stand-in has no hidden helper classes", null);
    }

    public static Object loadClass(char kind, int index, int length) {
        throw missing(kind, index, length);
    }

    public static Object invokeCharMethod(char kind, int index, int length) {
        throw missing(kind, index, length);
    }

    public static Object resolveClass(char kind, int index, int length) {
        throw missing(kind, index, length);
    }

    public static Object makeType(char kind, int index, int length) {
        throw missing(kind, index, length);
    }
}
