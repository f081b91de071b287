package intercom.intercomsdk.models;

/**
 * A light-weight reply: the reply type and the option the user picked, sent as reply_type and
 * reply_option.
 */
public class LWR {
    private final String type;
    private final String option;

    public LWR(String type, String option) {
        this.type = type;
        this.option = option;
    }

    public String getType() {
        return type;
    }

    public String getOption() {
        return option;
    }
}
