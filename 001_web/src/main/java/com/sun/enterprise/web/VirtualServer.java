package com.sun.enterprise.web;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.catalina.core.StandardHost;
import org.apache.catalina.deploy.ErrorPage;

/**
 * A Catalina host that also holds the virtual server's own error pages.
 */
public class VirtualServer extends StandardHost {

    /** The virtual server's error pages, keyed by status code. */
    private HashMap _statusPages = new HashMap();

    /**
     * Add an error page for its status code.
     */
    public void addErrorPage(ErrorPage errorPage) {
        _statusPages.put(new Integer(errorPage.getErrorCode()), errorPage);
    }

    /**
     * Return the error page for this status code, or null if none.
     */
    public ErrorPage findErrorPage(int errorCode) {
        return (ErrorPage) _statusPages.get(new Integer(errorCode));
    }

    /**
     * Return the status codes for which error pages are set.
     */
    public int[] findStatusPages() {
        int[] results = new int[_statusPages.size()];
        Iterator codes = _statusPages.keySet().iterator();
        for (int i = 0; i < results.length; i++) {
            results[i] = ((Integer) codes.next()).intValue();
        }
        return results;
    }
}
