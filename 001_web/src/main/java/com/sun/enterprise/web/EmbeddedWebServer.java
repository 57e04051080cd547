package com.sun.enterprise.web;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.apache.catalina.Container;
import org.apache.catalina.Engine;
import org.apache.catalina.deploy.ErrorPage;
import org.apache.catalina.startup.ContextConfig;
import org.apache.catalina.startup.Embedded;

/**
 * Starts a virtual server in embedded Catalina with the web modules named
 * in its settings, hands them and the obj.conf values to the native web
 * server, and stops on Enter or at the end of input.
 *
 * The settings are a properties file: name, handle (the native virtual
 * server handle), modules (module IDs apart by spaces) and for each module
 * ID.path, ID.docBase (relative to the settings file) and
 * ID.allowRelativeRedirect; then redirect.PATTERN=PREFIX, fixedURL.PATTERN=URL,
 * docPath.PATTERN=FOLDER and errorPage.CODE=LOCATION.
 */
public final class EmbeddedWebServer {

    private Embedded _embedded = new Embedded();

    HttpServiceVirtualServer _vs = new HttpServiceVirtualServer();

    public static void main(String[] args) throws Exception {
        EmbeddedWebServer server = new EmbeddedWebServer();
        server.start(args[0]);
        System.out.println("Press <Enter> to stop....");
        new BufferedReader(new InputStreamReader(System.in)).readLine();
        server.stop();
    }

    /**
     * Start Catalina on these settings and hand everything to the native side.
     */
    public void start(String settingsPath) throws Exception {
        File settings = new File(settingsPath).getAbsoluteFile();
        File base = settings.getParentFile();
        Properties props = new Properties();
        FileInputStream in = new FileInputStream(settings);
        props.load(in);
        in.close();

        Engine engine = _embedded.createEngine();
        engine.setName("engine");
        _vs.setName(props.getProperty("name"));
        _vs.setAppBase(base.getPath());
        engine.setDefaultHost(_vs.getName());
        engine.addChild(_vs);

        StringTokenizer modules = new StringTokenizer(props.getProperty("modules", ""));
        while (modules.hasMoreTokens()) {
            String id = modules.nextToken();
            PwcWebModule module = new PwcWebModule();
            module.setID(id);
            module.setPath(props.getProperty(id + ".path"));
            module.setDocBase(new File(base, props.getProperty(id + ".docBase")).getPath());
            module.setAllowRelativeRedirect(
                Boolean.valueOf(props.getProperty(id + ".allowRelativeRedirect")).booleanValue());
            module.addLifecycleListener(new ContextConfig());
            _vs.addChild(module);
        }
        _embedded.addEngine(engine);
        _embedded.start();

        System.loadLibrary("nativewebserver");
        _vs.setJNIVirtualServer(Long.parseLong(props.getProperty("handle")));
        _vs.handleCoreMappings();

        ArrayList urlPattern = new ArrayList(), urlPrefix = new ArrayList();
        ArrayList fixedURLPattern = new ArrayList(), fixedURL = new ArrayList();
        ArrayList docURLPattern = new ArrayList(), docPath = new ArrayList();
        Iterator keys = new TreeSet(props.keySet()).iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            String value = props.getProperty(key);
            String pattern = key.substring(key.indexOf('.') + 1);
            if (key.startsWith("redirect.")) {
                urlPattern.add(pattern);
                urlPrefix.add(value);
            } else if (key.startsWith("fixedURL.")) {
                fixedURLPattern.add(pattern);
                fixedURL.add(value);
            } else if (key.startsWith("docPath.")) {
                docURLPattern.add(pattern);
                docPath.add(value);
            } else if (key.startsWith("errorPage.")) {
                ErrorPage errorPage = new ErrorPage();
                errorPage.setErrorCode(pattern);
                errorPage.setLocation(value);
                _vs.addErrorPage(errorPage);
            }
        }
        _vs.setObjConfValues(urlPattern, urlPrefix, fixedURLPattern, fixedURL,
                             docURLPattern, docPath);
    }

    /**
     * Remove each web module from the virtual server, then stop Catalina.
     */
    public void stop() throws Exception {
        Container[] modules = _vs.findChildren();
        for (int i = 0; i < modules.length; i++) {
            _vs.removeChild(modules[i]);
        }
        _embedded.stop();
    }
}
