/*
 * Lists the four screen corners a presentation can use, with a lenient parser from strings.
 */
package intercom.intercomsdk.enums;

public enum IntercomPresentationMode {
    BOTTOM_LEFT, BOTTOM_RIGHT, TOP_LEFT, TOP_RIGHT;

    /**
     * valueOf is case-sensitive: null, "top_right" or any unknown name throws and falls back to
     * BOTTOM_LEFT.
     */
    public static IntercomPresentationMode toPresentationModeEnum(final String presentationMode) {
        IntercomPresentationMode result;
        try {
            result = IntercomPresentationMode.valueOf(presentationMode);
        } catch (Exception e){
            result = IntercomPresentationMode.BOTTOM_LEFT;
        }
        return result;
    }
}
