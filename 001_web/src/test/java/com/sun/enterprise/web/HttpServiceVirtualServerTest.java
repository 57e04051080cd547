/*
 * Starts an EmbeddedWebServer on the test settings before each test, with System.out redirected
 * into a buffer, and checks the lines the virtual server's calls print there. Each test first
 * drains the buffer through printed(), then drives the virtual server or one module directly and
 * compares what was printed next.
 */
package com.sun.enterprise.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.catalina.Lifecycle;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * What the virtual server does, started as EmbeddedWebServer starts it, asserted
 * on what the stand-in native web server printed.
 */
class HttpServiceVirtualServerTest {

    /** The filter of the test module "filtered"; it passes every request on. */
    public static class PassFilter implements Filter {
        public void init(FilterConfig config) {}
        public void doFilter(ServletRequest request, ServletResponse response,
                             FilterChain chain) {}
        public void destroy() {}
    }

    /**
     * Kept so stop() can put the console back once the server has stopped.
     */
    private PrintStream stdout = System.out;
    /**
     * Collects everything printed while a test runs; printed() drains it.
     */
    private ByteArrayOutputStream out = new ByteArrayOutputStream();
    private EmbeddedWebServer server = new EmbeddedWebServer();

    @BeforeEach
    void start() throws Exception {
        System.setOut(new PrintStream(out, true));
        // The path is resolved against the working directory, so the tests must run from the
        // 001_web folder.
        server.start("src/test/webserver/test.properties");
    }

    @AfterEach
    void stop() throws Exception {
        server.stop();
        // Restored only after stop(), so output printed while the modules are removed still goes
        // into the buffer.
        System.setOut(stdout);
    }

    /** What the native side printed since the last call. */
    private String printed() {
        String text = out.toString();
        // Resetting means the next call returns only what was printed after this one; tests call
        // it once to throw away the start-up output.
        out.reset();
        return text;
    }

    @Test
    void mapsEveryWebModule() {
        // The first call holds everything printed by start(), including the mappings sent by
        // handleCoreMappings.
        String text = printed();
        int at = text.indexOf("name=sample path=/sample");
        // Cuts the module's block from its header line to the newline before the next line
        // starting with set, so lines of the next module are not searched.
        String sample = text.substring(at, text.indexOf("\nset", at) + 1);
        at = text.indexOf("name=filtered path=/filtered");
        String filtered = text.substring(at, text.indexOf("\nset", at) + 1);
        assertTrue(sample.contains("  servlet / -> default wrapper=yes\n"));
        // the InvokerServlet's mapping is left out
        assertFalse(sample.contains("/servlet/*"));
        assertTrue(sample.contains("  mime txt -> text/plain\n"));
        assertTrue(sample.contains("  welcome index.html\n"));
        assertTrue(sample.contains("  error 404 -> /notfound.html\n"));
        assertTrue(sample.contains("  security Documents: /docs/*\n"));
        assertTrue(sample.contains("  resource /docs/guide.txt\n"));
        assertTrue(sample.contains("  resource /index.html\n"));
        assertTrue(sample.contains("  formLogin=true allowRelativeRedirect=true\n"));
        // only the filter mapping with a URL pattern is passed
        assertTrue(filtered.contains("\n  filter pass -> /*\n"));
        assertFalse(filtered.contains("any"));
        assertTrue(filtered.contains("  formLogin=false allowRelativeRedirect=false\n"));
    }

    @Test
    void forwardsAvailabilityChanges() throws Exception {
        Lifecycle sample = (Lifecycle) server._vs.findChild("/sample");
        printed();
        sample.stop();
        sample.start();
        // stop() and start() on the context must each send one availability change, first false,
        // then true.
        assertEquals("setContextAvailable vs=7 path=/sample available=false\n"
                     + "setContextAvailable vs=7 path=/sample available=true\n", printed());
    }

    @Test
    void removesMappingOfRemovedModule() {
        printed();
        server._vs.removeChild(server._vs.findChild("/sample"));
        // Removing the module must end the output with a request to drop its path mapping.
        assertTrue(printed().endsWith("removeContextMapping vs=7 path=/sample\n"));
    }

    @Test
    void handsObjConfValues() {
        String text = printed();
        assertTrue(text.contains("setObjConfValues vs=7\n"
                                 + "  redirect /a/* -> http://localhost/b/\n"
                                 + "  fixedURL /c.html -> http://localhost/d.html\n"
                                 + "  docPath /e/* -> /srv/e\n"
                                 + "  errorPage 500 -> /errors/500.html\n"));
    }

    @Test
    void sendsNothingWithoutNativeHandle() {
        // With the handle set to zero, handleCoreMappings is expected to send nothing at all.
        server._vs.setJNIVirtualServer(0);
        printed();
        server._vs.handleCoreMappings();
        assertEquals("", printed());
    }

    @Test
    void skipsUnavailableModule() {
        ((PwcWebModule) server._vs.findChild("/sample")).setAvailable(false);
        printed();
        server._vs.handleCoreMappings();
        String text = printed();
        assertTrue(text.contains("name=filtered"));
        assertFalse(text.contains("name=sample"));
    }
}
