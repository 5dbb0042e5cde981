/*
 * Simple XML mapping of an RSS cloud element, read entirely from its attributes.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.rss.model;

import org.simpleframework.xml.Root;

@Root(name = "cloud", strict = false)
public class Cloud {
    /**
     * None of the five attributes sets required=false, so Simple rejects a cloud element that
     * lacks any of them.
     */
    @org.simpleframework.xml.Attribute(name = "domain")
    private String domain;

    @org.simpleframework.xml.Attribute(name = "path")
    private String path;

    /**
     * port is an int, so the attribute text must convert to an integer for the parse to succeed.
     */
    @org.simpleframework.xml.Attribute(name = "port")
    private int port;

    @org.simpleframework.xml.Attribute(name = "protocol")
    private String protocol;

    @org.simpleframework.xml.Attribute(name = "registerProcedure")
    private String registerProcedure;

    public Cloud() {
    }

    /**
     * @return Domain
     */
    public String getDomain() {
        return domain;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns 0 for a Cloud built in code when setPort was never called.
     */
    public int getPort() {
        return port;
    }

    public void setRegisterProcedure(String procedure) {
        registerProcedure = procedure;
    }

    /**
     * @return String RegisterProcedure
     */
    public String getRegisterProcedure() {
        return registerProcedure;
    }

    /**
     * @param domain Domain to set
     *
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     @return Protocol
     */
    public String getProtocol() {
        return protocol;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
