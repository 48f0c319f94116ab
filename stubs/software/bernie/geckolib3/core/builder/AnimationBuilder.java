// Stand-in for GeckoLib 3's AnimationBuilder: the animations queued, each with whether it loops.
package software.bernie.geckolib3.core.builder;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    public final List<Entry> animations = new ArrayList<>();

    public record Entry(String name, boolean loop) {
    }

    public AnimationBuilder addAnimation(String name, Boolean loop) {
        animations.add(new Entry(name, loop));
        return this;
    }
}
