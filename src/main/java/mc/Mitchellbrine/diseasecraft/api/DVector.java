package mc.Mitchellbrine.diseasecraft.api;

/**
 * A way a disease spreads: its type and its parameters ("" when it has none).
 */
public class DVector {

    public String type;
    public String params;

    public DVector(String type, String params) {
        this.type = type;
        this.params = params;
    }
}
