package intercom.intercomsdk.models;

/**
 * The "app" part of the config: its name, its colour ("#RRGGBB") and its features.
 */
public class App {
    private String name;
    private String base_color;
    private Features features;

    public String getName() {
        return name;
    }

    public String getBase_color() {
        return base_color;
    }

    public Features getFeatures() {
        return features;
    }
}
