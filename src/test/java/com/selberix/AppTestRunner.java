package com.selberix;

import java.io.IOException;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.ReplacementServer;

/**
 * Robolectric runner that starts the replacement servers once for the run, outside the sandbox, and
 * points the app at them before the app (and Constant) is loaded.
 */
public class AppTestRunner extends RobolectricTestRunner {

    /**
     * The static block runs once, when this class loads outside the sandbox, so all tests share
     * one pair of servers.
     */
    public static final ReplacementServer SERVER;

    static {
        try {
            SERVER = ReplacementServer.start(0, 0);
        } catch (IOException e) {
            // If the servers fail to start, this class cannot load and every test errors.
            throw new IllegalStateException(e);
        }
        // These properties are set before any test's sandbox loads the app, so Constant reads the
        // server addresses.
        System.setProperty("selberix.api.url", SERVER.apiBaseUrl());
        System.setProperty("selberix.school.url", SERVER.schoolBaseUrl());
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The servers and Gson load outside the sandbox. This keeps one SERVER, and lets its
        // JsonObjects have the same class in tests and server.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .doNotAcquirePackage("com.google.gson")
                .doNotAcquireClass(AppTestRunner.class)
                .build();
    }
}
