package constants;

/** Extra name and values that tell EraseActivity which screen to hand its result back to. */
public class IntentKeys {
    public static final String sourceKey = "source";
    public static final String neonTag = "neon";
    public static final String dripTag = "drip";
    public static final String wingTag = "wing";
    public static final String bgChangeTag = "bgChange";
}
