/*
 * Wraps a single id string in an object for sending.
 */
package me.soundwave.soundwave.model.transport;

public class IdTransport {

    private String id;

    public static IdTransport createForSourceUserId(String sourceId) {
        IdTransport idTransport = new IdTransport();
        // A null source id is replaced with "-1", so the object built here never carries a null
        // id.
        if (sourceId == null)
            sourceId = "-1";
        idTransport.setId(sourceId);
        return idTransport;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
