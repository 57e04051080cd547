/*
 * Keeps a native virtual server in step with the web contexts held by this Java virtual server,
 * using a native handle set through setJNIVirtualServer. For each available context,
 * handleCoreMappings gathers servlet, MIME, welcome-file, error-page, security-constraint, filter
 * and static-resource data. It flattens each set of strings into one byte array plus an int array
 * of byte lengths and hands all of it to native code in a single call. The instance listens to
 * itself for child removals and to each mapped context for changes of its "available" property,
 * and forwards both to native code. setObjConfValues flattens URL, document-path and error-page
 * settings the same way for a separate native call.
 */
package com.sun.enterprise.web;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import org.apache.catalina.Container;
import org.apache.catalina.ContainerEvent;
import org.apache.catalina.ContainerListener;
import org.apache.catalina.core.StandardContext;
import org.apache.catalina.core.StandardWrapper;
import org.apache.catalina.deploy.FilterMap;
import org.apache.catalina.deploy.SecurityCollection;
import org.apache.catalina.deploy.SecurityConstraint;

/**
 * VirtualServer implementation.
 */
public final class HttpServiceVirtualServer extends VirtualServer 
    implements ContainerListener, PropertyChangeListener {

    public HttpServiceVirtualServer() {
        // Registering itself means the removal of a child context reaches containerEvent, where
        // the native mapping for that path is dropped.
        this.addContainerListener(this);
    }
    
    /** Handle of the native virtual server (0 when none is set). */
    private long _jniVS = 0;

    /** Descriptive information about this implementation. */
    private static final String _info =
	"com.sun.enterprise.web.HttpServiceVirtualServer/1.0";

    /**
     * Set the native virtual server handle.
     */
    public void setJNIVirtualServer(long jniVS) {
        // A handle of 0 makes both handleCoreMappings methods return without doing anything; the
        // other native calls do not check it.
        _jniVS = jniVS;
    }
    
    /**
     * Listen to container events (Contexts).
     */
    public void containerEvent(ContainerEvent event) {
        // Only child removals are handled, and the event data is cast to StandardContext. Dropping
        // the property listener first stops later availability changes of a removed context from
        // reaching native code.
        if(event.getType() == Container.REMOVE_CHILD_EVENT || event.getType().equals(Container.REMOVE_CHILD_EVENT)) {
            StandardContext stdCtx = (StandardContext)event.getData();
            stdCtx.removePropertyChangeListener(this);
            jniRemoveContextMapping(_jniVS,stdCtx.getPath());
        }  
    }
    
    /**
     * Initialize core mappings between this <code>VirtualServer</code>
     * and the context list.
     */
    protected void handleCoreMappings(){    
        // With no native handle there is nowhere to send mappings, so nothing is gathered.
        if ( _jniVS == 0 ) {
            return;
        }
        
        Container[] ctxs = findChildren();
        
        // Each child is cast to StandardContext; the per-context method skips any context that is
        // not available.
        for (int i=0; i < ctxs.length; i++){
            handleCoreMappings((StandardContext)ctxs[i]);
        }
    }
    
    /**
     * Initialize the mapping between this context and the declared
     * Servlet, filter, mime, welcome file, error page and static resources
     */
    protected void handleCoreMappings(StandardContext stdCtx){                  
        final String DEFAULT_SERVLET_CLASS = 
	    "com.sun.enterprise.web.servlets.DefaultServlet";
        
        // A servlet is matched against this class by its exact class name.
        final String INVOKER_SERVLET_CLASS = 
	    "org.apache.catalina.servlets.InvokerServlet";        
        
        if (_jniVS == 0 ) return;
        
        // An unavailable context gets no mapping and no property listener here, so a later change
        // of its "available" property is not forwarded by this instance.
        if(!stdCtx.getAvailable()) return;
        
        String[] servletMappings=stdCtx.findServletMappings();
        String[] servletKeys = new String[servletMappings.length];
        StandardWrapper[] wrappers = new StandardWrapper[servletMappings.length];

        // excludeIndex starts one past the end, meaning no invoker mapping was found;
        // servletLength is the number of mappings that will be sent.
        int excludeIndex = servletMappings.length;
        int servletLength = servletMappings.length;
        
        // Null out the wrapper of the InvokerServlet and exclude its mapping
        // so it is not passed to the native side.
        for(int j=0; j < servletMappings.length; j++){
            // Each URL pattern is resolved to its servlet name and then to the wrapper registered
            // under that name, keeping the three arrays index-aligned.
            servletKeys[j] = stdCtx.findServletMapping(servletMappings[j]);
            wrappers[j] = (StandardWrapper)stdCtx.findChild(servletKeys[j]);

            String servletClass = wrappers[j].getServletClass();
            if ( servletClass != null && 
                 servletClass.equals(INVOKER_SERVLET_CLASS)){ 
                // excludeIndex records the index of the last invoker mapping met in the loop.
                wrappers[j] = null;
                excludeIndex = j;
            }
        }
        
        // Move the last mapping into the excluded slot, if any
        if (excludeIndex < servletMappings.length) {
            servletKeys[excludeIndex] = servletKeys[servletLength - 1];
            servletMappings[excludeIndex]= servletMappings[servletLength - 1];
            wrappers[excludeIndex] = wrappers[servletLength - 1];
            servletLength--;
        }
        
        // Each mapping contributes two length entries, pattern then servlet name, so the length
        // array is twice the mapping count; that doubled size is what native code receives as the
        // servlet count.
        int[] servletLengthBuffer = new int[2*servletLength];
        byte[] servletByteBuffer = createByteBufferForMapping(servletLength,
                                                              servletKeys, 
                                                              servletMappings,
                                                              servletLengthBuffer);
        

        // MIME extensions and their types are paired by index and flattened in the same key/value
        // layout as servlet mappings.
        String[] mimeKeys = stdCtx.findMimeMappings();
        String[] mimeMappings = new String[mimeKeys.length];
        
        for(int j=0;j < mimeKeys.length; j++){
            mimeMappings[j] = stdCtx.findMimeMapping(mimeKeys[j]);
        }
        
        int[] mimeLengthBuffer = new int[2*mimeKeys.length];
        byte[] mimeByteBuffer = 
                     createByteBufferForMapping(mimeKeys.length,
                                                mimeKeys, 
                                                mimeMappings,
                                                mimeLengthBuffer);
        

        // Welcome files are flattened as a plain list, one length entry per file.
        String[] welcomeFiles = stdCtx.findWelcomeFiles(); 
        int[] welcomeLengthBuffer = new int[welcomeFiles.length];
        byte[] welcomeBuffer = createByteBufferForList(welcomeFiles, 
                                                       welcomeLengthBuffer);
              
        int[] statusCodes = stdCtx.findStatusPages();
        String[] errorPages = new String[statusCodes.length];
        
        // statusCodes and errorPages stay index-aligned; each code's entry is the location of the
        // error page the context registers for it.
        for (int j=0; j < statusCodes.length; j++){
            errorPages[j] = 
                stdCtx.findErrorPage(statusCodes[j]).getLocation();
        }
        

        int[] errorLengthBuffer = new int[errorPages.length];
        byte[] errorBuffer = createByteBufferForList(errorPages, errorLengthBuffer);

       // Add all the security constraint
       Object[] secObj = handleSecurityConstraints(stdCtx);
       
       // Both helpers return three-element arrays whose elements are cast back in the native call
       // below, so element order must match those casts.
       Object[] filterObj = handleFilterMappings(stdCtx);
       
       DirContext dirCtx = stdCtx.getStaticResources();
       ArrayList resourceUrls = new ArrayList();
       // The walk starts at "/" of the context's static resources; the collected entries are byte
       // arrays, which is why the ArrayList overload of createByteBufferForList is used.
       getStaticResourceUrls(dirCtx,"/",resourceUrls);
            
       int[] resourceLengthBuffer = new int[resourceUrls.size()];
       byte[] resourceBuffer = createByteBufferForList(resourceUrls, 
                                                       resourceLengthBuffer);
       // Form login is reported only when a login configuration exists and names a login page.
       boolean formLogin = false;
       if ((stdCtx.getLoginConfig() != null) &&
           (stdCtx.getLoginConfig().getLoginPage() != null)) {
           formLogin = true;
       }
       
       // The context must be a PwcWebModule; its ID becomes the context name passed to native
       // code.
       String ctxName = ((PwcWebModule)stdCtx).getID();
       
       // The counts differ in meaning: servlet and MIME counts are numbers of length entries (two
       // per pair), welcome, status and resource counts are numbers of items, the security count
       // is the number of collections with patterns, and the filter count is the number of filled
       // length entries.
       jniSetContextMapping(_jniVS,
                            stdCtx,
                            ctxName,
                            stdCtx.getPath(),
                            stdCtx.getDocBase(),
                            servletLengthBuffer.length,
                            servletLengthBuffer,
                            servletByteBuffer,
                            wrappers,
                            mimeLengthBuffer.length,
                            mimeLengthBuffer,
                            mimeByteBuffer,
                            welcomeLengthBuffer.length,
                            welcomeLengthBuffer,
                            welcomeBuffer,
                            statusCodes.length,
                            statusCodes,
                            errorLengthBuffer,
                            errorBuffer,
                            ((int[])secObj[0]).length,
                            ((int[])secObj[0]),
                            ((int[])secObj[1]),
                            ((byte[])secObj[2]),
                            ((Integer)filterObj[0]).intValue(),
                            ((int[])filterObj[1]),
                            ((byte[])filterObj[2]),
                            resourceLengthBuffer.length,
                            resourceLengthBuffer,
                            resourceBuffer,
                            formLogin,
                            ((PwcWebModule)stdCtx).getAllowRelativeRedirect());
       // The listener is added only after the native mapping call, so propertyChange forwards
       // availability for contexts that went through this method.
       stdCtx.addPropertyChangeListener(this);
    }
    
    /**
     * Forward availability changes of a context to the native side.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        // Other property names are ignored; the new value is cast to Boolean and the context is
        // identified to native code by its path.
        if (event.getPropertyName().equals("available")) {
            StandardContext stdCtx = (StandardContext)event.getSource();
            jniSetContextAvailable(_jniVS,stdCtx.getPath(), 
                                   ((Boolean)event.getNewValue()).booleanValue());
        }
    }
    
    /**
     * Create list of security constaints in a linear byteBuffer, 
     * returns an Object array.
     */
    private Object[] handleSecurityConstraints(StandardContext context){
        // Two passes run over the constraints: the first sizes the buffers, the second fills them
        // in the same order, so both passes must skip the same collections.
        SecurityConstraint[] constraints = context.findConstraints();
        int i,j,k;
        // numNames counts collections with at least one pattern; numUris counts the patterns in
        // those collections.
        int numUris = 0;
        int numNames = 0;
        int bufSize = 0;
        
        for (i=0; i < constraints.length; i++) {
            SecurityCollection[]  collections = constraints[i].findCollections();
            for (j=0; j < collections.length; j++) {
                String[] patterns = collections[j].findPatterns();
                if(patterns.length > 0) {
                    numNames ++;
                    // Sizes are byte lengths in the platform default encoding used by getBytes,
                    // not character counts.
                    bufSize += collections[j].getName().getBytes().length;
                    for (k=0; k <patterns.length; k++) {
                        bufSize += patterns[k].getBytes().length;
                        numUris ++;
                    }
                }
            }            
        }  // end loop
        
        byte[] byteBuffer = new byte[bufSize];
        // lenBuffer holds one length per collection name and one per pattern, in the order they
        // are written.
        int[] lenBuffer = new int[numUris + numNames];
        int[] patternLength = new int[numNames];
        int index = 0, offset = 0, lenIndex = 0;
        
        for (i=0; i < constraints.length; i++) {
            SecurityCollection[]  collections = constraints[i].findCollections();
            for (j=0; j < collections.length; j++) {
                String[] patterns = collections[j].findPatterns();
                if(patterns.length > 0) {
                    byte[] b = collections[j].getName().getBytes();
                    // Each collection name is followed directly by its patterns. Example: one
                    // collection "c1" with patterns "/a" and "/b" gives patternLength [2],
                    // lenBuffer [2, 2, 2] and the six bytes "c1/a/b".
                    lenBuffer[index] = b.length;
                    System.arraycopy(b,0,byteBuffer,offset,lenBuffer[index]);
                    offset += lenBuffer[index ++];
                    // patternLength tells the reader how many length entries after each name
                    // belong to that name's patterns.
                    patternLength[lenIndex ++] = patterns.length;
                    for (k=0; k <patterns.length; k++) {
                        b = patterns[k].getBytes();
                        lenBuffer[index] = b.length;
                        System.arraycopy(b,0,
                                         byteBuffer,
                                         offset,
                                         lenBuffer[index]);
                        offset += lenBuffer[index ++];
                    }
                }
            }
        }
        // Element order is patternLength, lenBuffer, byteBuffer, matching the casts at the native
        // call.
        Object[] obj = new Object[3];
        obj[0] = patternLength;
        obj[1] = lenBuffer;
        obj[2] = byteBuffer;
        return obj;        
    }
    
    /**
     * Create list of filter mappings in a linear byteBuffer, 
     * returns an Object array.
     */
    private Object[] handleFilterMappings(StandardContext context){
        // Add all the filter mapping
        FilterMap[] filterMaps = context.findFilterMaps();
        // Room is made for two entries per filter map, but maps without a URL pattern write none,
        // so trailing entries stay 0.
        int[] lenBuffer = new int[2*filterMaps.length];
        String str;
        int count = 0, bufSize = 0;
        
        for (int i=0; i < filterMaps.length; i++) {
            // A map with no URL pattern is left out of both the lengths and the bytes.
            if ((str = filterMaps[i].getURLPattern()) != null ){
                String filterName = filterMaps[i].getFilterName();
                lenBuffer[count] = filterName.getBytes().length;
                bufSize += lenBuffer[count ++];
                lenBuffer[count] = str.getBytes().length;
                bufSize += lenBuffer[count ++];
            }
        }  
        byte[] byteBuffer = new byte[bufSize];
        int offset = 0;
        // count is reset so the second pass reads lengths in the order the first pass wrote them.
        count = 0;
        
        for (int i=0; i < filterMaps.length; i++) {
            if ((str = filterMaps[i].getURLPattern()) != null ){
                String filterName = filterMaps[i].getFilterName();
                System.arraycopy(filterName.getBytes(),
                                 0,
                                 byteBuffer,
                                 offset,
                                 lenBuffer[count]);
                offset += lenBuffer[count ++];
                System.arraycopy(str.getBytes(),
                                 0,
                                 byteBuffer,
                                 offset,
                                 lenBuffer[count]);
                offset += lenBuffer[count ++];
            }
        }   
        Object[] obj = new Object[3];
        // count is the number of length entries written, two per map with a URL pattern: three
        // maps, one lacking a pattern, give count 4 while lenBuffer has length 6.
        obj[0] = new Integer(count);
        obj[1] = lenBuffer;
        obj[2] = byteBuffer;
        return obj;
    }

    /**
     * Recursively collect the paths of all static resources, as bytes.
     */
    private void getStaticResourceUrls(DirContext context, 
                                       String directoryPath, 
                                       ArrayList list){
        // Each directory's own path, ending in "/", is added before its entries, starting with "/"
        // for the root.
        list.add(directoryPath.getBytes());
        NamingEnumeration entries = null;
        try {
             entries = context.list("");
             // If listing or lookup throws NamingException, the rest of this directory is skipped
             // without error and paths already added remain in the list.
             while( entries.hasMore() ){
                NameClassPair entry = (NameClassPair) entries.next();
                String entryName = entry.getName();
                // Each listed name is looked up to decide between recursing into a subdirectory
                // and adding a file path. Example: a root holding file "a.html" and directory
                // "img" with "b.png" yields "/", "/a.html", "/img/", "/img/b.png", with siblings
                // in enumeration order.
                Object entryObject = context.lookup(entryName);
                if (entryObject instanceof DirContext) {
                    getStaticResourceUrls((DirContext)entryObject, directoryPath
                                          + entryName + "/",list);
                } else {
                    list.add((directoryPath + entryName).getBytes());
                }
             }
         } catch (NamingException ne){
         } finally {
            // The enumeration is closed whether or not listing failed; a failure to close is
            // ignored.
            if (entries != null) {
                try {
               entries.close();
               } catch (NamingException nec){}
         }}
        return;
    }

    /**
     * Create a flat buffer with index
     */
    private byte[] createByteBufferForMapping(int keyLength, 
                                              String[] keys, 
                                              String[] mappings,
                                              int[] lenBuf){
        
        // keyLength is the number of pairs taken from the front of keys and mappings, so entries
        // past it are ignored. lenBuf must hold at least 2*keyLength entries, written as key
        // length then mapping length for each pair.
        int bufSize = 0, index = 0;
        
        for(int i=0; i < keyLength; i++){

            byte[] str = keys[i].getBytes();
            lenBuf[index] = str.length;
            bufSize += lenBuf[index ++];

            str = mappings[i].getBytes();
            lenBuf[index] = str.length;
            bufSize += lenBuf[index ++];
        }
        
        byte[] byteBuf = new byte[bufSize];
        int offset = 0;index = 0;
        
        for(int i=0; i < keyLength; i++){
            // Strings are encoded again in this pass and copied using the lengths recorded in the
            // first pass. Example: the pair "html" and "text/html" gives lengths 4 and 9 and a
            // 13-byte buffer.
            byte[] str = keys[i].getBytes();            
                
            System.arraycopy(str,0,byteBuf,offset, lenBuf[index]);
            offset += lenBuf[index ++];

            str = mappings[i].getBytes();
            System.arraycopy(str,0,byteBuf,offset, lenBuf[index]);            
            offset += lenBuf[index ++];
             
        }
        return byteBuf;
    }

   /**
     * Create a flat buffer with index
     */
    private byte[] createByteBufferForList(String[] list, int[] lenBuf){        
        // lenBuf must be at least as long as the list; entry i gets the byte length of item i, and
        // an empty list gives an empty buffer.
        int bufSize = 0;
        
        for(int i=0; i < list.length; i++){

            byte[] str = list[i].getBytes();
            lenBuf[i] = str.length;
            bufSize += lenBuf[i];
        }
        
        byte[] byteBuf = new byte[bufSize];
        int offset = 0;
        
        for(int i=0; i < list.length; i++){
            byte[] str = list[i].getBytes();            
                
            System.arraycopy(str,0,byteBuf,offset, lenBuf[i]);
            offset += lenBuf[i];             
        }
        return byteBuf;
    }

    /**
     * Create a flat buffer with index
     */
    private byte[] createByteBufferForListString(ArrayList list, int[] lenBuf){        
        // Uses the same layout as the String-array overload, for an ArrayList whose elements must
        // be Strings.
        int bufSize = 0;
        
        for(int i=0; i < list.size(); i++){
            byte[] str = ((String)list.get(i)).getBytes();
            lenBuf[i] = str.length;
            bufSize += lenBuf[i];
        }
        
        byte[] byteBuf = new byte[bufSize];
        int offset = 0;
        
        for(int i=0; i < list.size(); i++){
            byte[] str = ((String)list.get(i)).getBytes();            
            System.arraycopy(str,0,byteBuf,offset, lenBuf[i]);
            offset += lenBuf[i];             
        }
        return byteBuf;
    }

    /**
     * Create a flat buffer with index
     */
    private byte[] createByteBufferForList(ArrayList list, int[] lenBuf){        
        // Elements are already byte arrays, so they are copied as they are; this is the form the
        // static resource walk produces.
        int bufSize = 0;
        int size = list.size();
        
        for(int i=0; i < size; i++){
            byte[] str = (byte[])list.get(i);
            lenBuf[i] = str.length;
            bufSize += lenBuf[i];
        }
        
        byte[] byteBuf = new byte[bufSize];
        int offset = 0;
        
        for(int i=0; i < size; i++){
            byte[] str = (byte[])list.get(i);
            System.arraycopy(str,0,byteBuf,offset, lenBuf[i]);
            offset += lenBuf[i];             
        }
        return byteBuf;
    }

    /**
     * Pass the URL, document path and error page settings to the native
     * virtual server.
     */
    public void setObjConfValues(ArrayList urlPattern, ArrayList urlPrefix, 
                                 ArrayList fixedURLPattern, ArrayList fixedURL,
                                 ArrayList docurlpattern, ArrayList docPath ){                             
        
        // Each of the six lists is flattened into its own buffer and a length array sized to that
        // list.
        int[] pattern_length = new int[urlPattern.size()];
        byte[] urlPatternBytes = 
            createByteBufferForListString(urlPattern, pattern_length);

        int[] urlprefix_length = new int[urlPrefix.size()];
        byte[] urlPrefixBytes = 
            createByteBufferForListString(urlPrefix, urlprefix_length);

        int[] fxdurlptrn_lgth = new int[fixedURLPattern.size()];
        byte[] fixedurlpatternBytes = 
            createByteBufferForListString(fixedURLPattern, fxdurlptrn_lgth);

        int[] fxdurl_length = new int[fixedURL.size()];
        byte[] fixedURLBytes = 
            createByteBufferForListString(fixedURL,  fxdurl_length);

        int[] docurlpattern_length = new int[docurlpattern.size()];
        byte[] docurlpatternBytes = 
            createByteBufferForListString(docurlpattern,  docurlpattern_length);

        int[] docpath_length = new int[docPath.size()];
        byte[] docpathBytes = 
            createByteBufferForListString(docPath, docpath_length);
        

        // The error pages here come from this virtual server itself, not from any context.
        int[] statusCodes = findStatusPages();
        String[] errorPages = new String[statusCodes.length];
        String[] errorCodes = new String[statusCodes.length];
        
        for (int j=0; j < statusCodes.length; j++){
            errorPages[j] = findErrorPage(statusCodes[j]).getLocation();
            // Codes are sent as decimal strings: 404 becomes "404", three bytes.
            errorCodes[j] = String.valueOf(statusCodes[j]);
        }        

        int[] er_code_lgth = new int[errorCodes.length];
        byte[] errorcodeBytes = 
            createByteBufferForList(errorCodes, er_code_lgth);

        int[] erpage_length = new int[errorPages.length];
        byte[] er_pagesBytes = 
            createByteBufferForList(errorPages, erpage_length);

        // A single count is passed for the URL pattern and prefix lists, taken from the pattern
        // list; the fixed URL list likewise gets only the fixed-pattern list's count.
        jniSetObjConfValues(_jniVS, urlPatternBytes, pattern_length, 
                            pattern_length.length, 
                            urlPrefixBytes, urlprefix_length, fixedURLBytes, 
                            fxdurl_length,
                            fxdurlptrn_lgth.length, fixedurlpatternBytes, 
                            fxdurlptrn_lgth,
                            docurlpatternBytes, 
                            docurlpattern_length, 
                            docurlpattern_length.length, docpathBytes,
                            docpath_length, errorcodeBytes, er_code_lgth, 
                            er_code_lgth.length,
                            er_pagesBytes,erpage_length);        
    }

    /**
     * Removes the native mapping for the given context path on the given native server.
     */
    private native void jniRemoveContextMapping(long jniVS,String contextPath);
    
   
    /**
     * In each flattened set, the bytes hold the items end to end with no separators, and the
     * matching int array gives their byte lengths in order.
     */
    private native void jniSetContextMapping(long jniVS,
					     Object context,
					     String ctxName,
                                             String contextPath,
                                             String docBase,
                                             int servletCount,
                                             int[] servletLengths,
                                             byte[] servletBytes,
                                             Object[] wrappers,
                                             int mimeCount,
                                             int[] mimeLengths,
                                             byte[] mimeBytes,
                                             int welcomeCount,
                                             int[] welcomeLengths,
                                             byte[] welcomeBytes,
                                             int statusCount,
                                             int[] statusCodes,
                                             int[] errorLengths,
                                             byte[] errorBytes,
                                             int securityCount,
                                             int[] securityPatternLengths,
                                             int[] securityLengths,
                                             byte[] securityBytes,
                                             int filterCount,
                                             int[] filterLengths,
                                             byte[] filterBytes,
                                             int resourceCount,
                                             int[] resourceLengths,
                                             byte[] resourceBytes,
                                             boolean formLogin,
                                             boolean allowRelativeRedirect);
   
   
    /**
     * Sets the native availability flag of the context mapped at contextPath.
     */
    private native void jniSetContextAvailable(long jniVS,
                                               String contextPath,
                                               boolean available);

    /**
     * Each byte array carries strings end to end, divided by its matching length array.
     */
    private native void jniSetObjConfValues(
			      long jniVS, 
			      byte[] urlPatternBytes,
			      int[] urlPatternLengths,
			      int urlPatternCount,
			      byte[] urlPrefixBytes,
			      int[] urlPrefixLengths,
                              byte[] fixedURLBytes,
			      int[] fixedURLLengths,
			      int fixedURLPatternCount,
			      byte[] fixedURLPatternBytes,
			      int[] fixedURLPatternLengths,
			      byte[] docURLPatternBytes,
			      int[] docURLPatternLengths,
			      int docURLPatternCount,
			      byte[] docPathBytes,
			      int[] docPathLengths,
                              byte[] errorCodeBytes,
                              int[] errorCodeLengths,
                              int errorCodeCount,
                              byte[] errorPageBytes,
			      int[] errorPageLengths);

}
