// Stand-in for GeckoLib 3's GeckoLib: initialize() sets up the model loading (without it no model loads).
package software.bernie.geckolib3;

public final class GeckoLib {
    public static boolean hasInitialized;

    private GeckoLib() {
    }

    public static void initialize() {
        hasInitialized = true;
    }
}
