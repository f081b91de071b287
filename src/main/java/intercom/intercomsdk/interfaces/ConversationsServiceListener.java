/*
 * A single callback signalling that the SDK is closing.
 */
package intercom.intercomsdk.interfaces;

public interface ConversationsServiceListener {

    void closingSDK();
}
