// Stand-in for the router library's route loading: reads the @Route path and group of the app's compiled classes.
package com.alibaba.android.arouter.core;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * The annotation has class retention, so it is read from the class files: every class under the
 * class path folders of the given packages whose file holds the annotation's descriptor.
 */
public final class RouteScanner {
    static final String ROUTE = "Lcom/alibaba/android/arouter/facade/annotation/Route;";

    /** A route: the class, its path and its group. */
    public static final class Route {
        public final String className;
        public final String path;
        public final String group;

        Route(String className, String path, String group) {
            this.className = className;
            this.path = path;
            this.group = group;
        }
    }

    private RouteScanner() {
    }

    public static Map<String, Route> scan(ClassLoader loader, String... packages) {
        Map<String, Route> routes = new HashMap<>();
        for (String pkg : packages) {
            try {
                Enumeration<URL> roots = loader.getResources(pkg.replace('.', '/'));
                while (roots.hasMoreElements()) {
                    URL url = roots.nextElement();
                    // Only class path entries that are folders are walked, so classes inside a jar
                    // give no routes.
                    if ("file".equals(url.getProtocol())) {
                        File dir = new File(URLDecoder.decode(url.getPath(), "UTF-8"));
                        walk(dir, pkg, routes);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read the class path", e);
            }
        }
        return routes;
    }

    private static void walk(File dir, String pkg, Map<String, Route> routes) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                walk(file, pkg + "." + name, routes);
            } else if (name.endsWith(".class")) {
                byte[] bytes = Files.readAllBytes(file.toPath());
                if (contains(bytes, ROUTE.getBytes(StandardCharsets.UTF_8))) {
                    String className = pkg + "." + name.substring(0, name.length() - 6);
                    Route route = read(className, new java.io.ByteArrayInputStream(bytes));
                    if (route != null) {
                        routes.put(route.path, route);
                    }
                }
            }
        }
    }

    private static boolean contains(byte[] bytes, byte[] part) {
        outer:
        for (int i = 0; i <= bytes.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (bytes[i + j] != part[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    /** Reads the class's Route annotation from its class-level annotation attributes. */
    static Route read(String className, InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        in.readInt();
        in.readUnsignedShort();
        in.readUnsignedShort();
        int count = in.readUnsignedShort();
        Object[] pool = new Object[count];
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                case 1: pool[i] = in.readUTF(); break;
                case 3: case 4: pool[i] = in.readInt(); break;
                case 5: case 6: in.readLong(); i++; break;
                case 7: case 8: case 16: case 19: case 20: in.readUnsignedShort(); break;
                case 9: case 10: case 11: case 12: case 17: case 18: in.readInt(); break;
                case 15: in.readUnsignedByte(); in.readUnsignedShort(); break;
                default: throw new IOException("bad constant tag " + tag + " in " + className);
            }
        }
        in.readUnsignedShort();
        in.readUnsignedShort();
        in.readUnsignedShort();
        int interfaces = in.readUnsignedShort();
        for (int i = 0; i < interfaces; i++) {
            in.readUnsignedShort();
        }
        for (int k = 0; k < 2; k++) {
            int members = in.readUnsignedShort();
            for (int i = 0; i < members; i++) {
                in.readUnsignedShort();
                in.readUnsignedShort();
                in.readUnsignedShort();
                skipAttributes(in);
            }
        }
        int attributes = in.readUnsignedShort();
        for (int i = 0; i < attributes; i++) {
            String name = (String) pool[in.readUnsignedShort()];
            int length = in.readInt();
            if ("RuntimeInvisibleAnnotations".equals(name) || "RuntimeVisibleAnnotations".equals(name)) {
                int annotations = in.readUnsignedShort();
                for (int a = 0; a < annotations; a++) {
                    Map<String, Object> values = new HashMap<>();
                    String type = annotation(in, pool, values);
                    if (ROUTE.equals(type) && values.get("path") instanceof String) {
                        Object group = values.get("group");
                        // A route that names no group keeps an empty group here, whereas ARouter
                        // takes the path's first segment as the group, so "/user/detail" falls in
                        // group "user".
                        return new Route(className, (String) values.get("path"), group instanceof String ? (String) group : "");
                    }
                }
            } else {
                in.skipBytes(length);
            }
        }
        return null;
    }

    private static void skipAttributes(DataInputStream in) throws IOException {
        int attributes = in.readUnsignedShort();
        for (int i = 0; i < attributes; i++) {
            in.readUnsignedShort();
            in.skipBytes(in.readInt());
        }
    }

    private static String annotation(DataInputStream in, Object[] pool, Map<String, Object> values) throws IOException {
        String type = (String) pool[in.readUnsignedShort()];
        int pairs = in.readUnsignedShort();
        for (int i = 0; i < pairs; i++) {
            String name = (String) pool[in.readUnsignedShort()];
            Object value = element(in, pool);
            if (values != null) {
                values.put(name, value);
            }
        }
        return type;
    }

    private static Object element(DataInputStream in, Object[] pool) throws IOException {
        int tag = in.readUnsignedByte();
        switch (tag) {
            case 's':
                return pool[in.readUnsignedShort()];
            case 'B': case 'C': case 'D': case 'F': case 'I': case 'J': case 'S': case 'Z': case 'c':
                in.readUnsignedShort();
                return null;
            case 'e':
                in.readInt();
                return null;
            case '@':
                annotation(in, pool, null);
                return null;
            case '[':
                int n = in.readUnsignedShort();
                for (int i = 0; i < n; i++) {
                    element(in, pool);
                }
                return null;
            default:
                throw new IOException("bad element tag " + (char) tag);
        }
    }
}
