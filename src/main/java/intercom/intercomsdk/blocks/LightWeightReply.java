package intercom.intercomsdk.blocks;

import intercom.intercomsdk.models.LWR;

/**
 * Light-weight replies: the quick answers a user can pick under a message.
 */
public class LightWeightReply {

    /**
     * Told which reply the user picked.
     */
    public interface LWRListener {
        void sendLWRResponse(LWR response);
    }
}
