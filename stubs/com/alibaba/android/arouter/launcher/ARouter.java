/*
 * Builds its route table by scanning the app's own class directory for class files whose bytes
 * contain the @Route descriptor and loading those classes, whereas ARouter reads route tables
 * generated at build time; lookups and service instances then come from the two maps that init
 * clears and refills.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ARouter: the served one finds routes only through a Gradle plugin or by reading dex
 * files. init(Application) reads the app's own compiled classes, keeps those whose class file names
 * the @Route annotation, and maps each path to its class.
 */
public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private static final byte[] ROUTE_DESCRIPTOR =
            "Lcom/alibaba/android/arouter/facade/annotation/Route;".getBytes(StandardCharsets.UTF_8);

    private final Map<String, Class<?>> routes = new HashMap<>();
    private final Map<Class<?>, IProvider> providers = new HashMap<>();
    private Context context;

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public static synchronized void init(Application application) {
        INSTANCE.context = application;
        INSTANCE.routes.clear();
        INSTANCE.providers.clear();
        ClassLoader loader = application.getClass().getClassLoader();
        String self = application.getClass().getName().replace('.', '/') + ".class";
        URL url = loader.getResource(self);
        // Classes served from a jar or any non-file URL give no routes at all, so every navigation
        // then returns null.
        if (url == null || !"file".equals(url.getProtocol())) {
            return;
        }
        String path = URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8);
        File root = new File(path.substring(0, path.length() - self.length()));
        INSTANCE.scan(root, root, loader);
    }

    private void scan(File root, File dir, ClassLoader loader) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(root, file, loader);
            } else if (file.getName().endsWith(".class") && namesRoute(file)) {
                String relative = root.toURI().relativize(file.toURI()).getPath();
                String name = relative.substring(0, relative.length() - 6).replace('/', '.');
                try {
                    Class<?> type = Class.forName(name, false, loader);
                    Route route = type.getAnnotation(Route.class);
                    if (route != null) {
                        routes.put(route.path(), type);
                    }
                } catch (ClassNotFoundException | LinkageError ignored) {
                    // a class that cannot load is no route
                }
            }
        }
    }

    private static boolean namesRoute(File file) {
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            outer:
            for (int i = 0; i <= bytes.length - ROUTE_DESCRIPTOR.length; i++) {
                for (int j = 0; j < ROUTE_DESCRIPTOR.length; j++) {
                    if (bytes[i + j] != ROUTE_DESCRIPTOR[j]) {
                        continue outer;
                    }
                }
                return true;
            }
        } catch (IOException ignored) {
            // unreadable: not a route
        }
        return false;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public synchronized Class<?> findRoute(String path) {
        return routes.get(path);
    }

    public Context getContext() {
        return context;
    }

    /** The one instance of a service route, made and initialised on first use. */
    public synchronized IProvider provider(Class<?> type) {
        IProvider provider = providers.get(type);
        if (provider == null && IProvider.class.isAssignableFrom(type)) {
            try {
                provider = (IProvider) type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
            provider.init(context);
            providers.put(type, provider);
        }
        return provider;
    }
}
