package intercom.intercomsdk.models;

/**
 * The author of a message as the mobile API sends it: "type" is "user" for the app's user and
 * "admin" for a teammate.
 */
public class Participant {
    private String id = "";
    private String name = "";
    private String type = "user";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isAdmin() {
        return "admin".equals(type);
    }

    public static Participant create(String id, String name, String type) {
        Participant participant = new Participant();
        participant.id = id == null ? "" : id;
        participant.name = name == null ? "" : name;
        participant.type = type == null ? "user" : type;
        return participant;
    }
}
