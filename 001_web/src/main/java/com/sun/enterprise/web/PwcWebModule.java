package com.sun.enterprise.web;

import org.apache.catalina.core.StandardContext;

/**
 * A web module: a Catalina context with its own ID and its
 * allow-relative-redirect flag.
 */
public class PwcWebModule extends StandardContext {

    /** The ID of this web module. */
    private String _id = null;

    /** Whether relative redirects are allowed. */
    private boolean _allowRelativeRedirect = false;

    public String getID() {
        return _id;
    }

    public void setID(String id) {
        _id = id;
    }

    public boolean getAllowRelativeRedirect() {
        return _allowRelativeRedirect;
    }

    public void setAllowRelativeRedirect(boolean allowRelativeRedirect) {
        _allowRelativeRedirect = allowRelativeRedirect;
    }
}
