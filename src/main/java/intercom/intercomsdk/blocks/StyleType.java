package intercom.intercomsdk.blocks;

/**
 * Who a block belongs to, which picks its layout: a teammate's message, the user's own, an
 * announcement or the welcome message.
 */
public enum StyleType {
    admin, user, announcement, welcome
}
