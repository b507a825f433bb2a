/*
 * Holds the permission string for push messages, nested under Permissions.
 */
package unnamed;

public final class PushConstants {

    public static final class Permissions {
        public static final String MESSAGE_PERMISSION = "com.example.app.permission.JPUSH_MESSAGE";
    }
}
