/*
 * Wraps a single id for requests.
 */
package com.ixnonex.soundwave.old.model.transport;

public class IdTransport {

    private String id;

    /**
     * A null source user id is replaced with "-1", so the transport always carries a non-null id.
     */
    public static IdTransport createForSourceUserId(String sourceUserId) {
        IdTransport transport = new IdTransport();
        if (sourceUserId == null) {
            sourceUserId = "-1";
        }
        transport.setId(sourceUserId);
        return transport;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
