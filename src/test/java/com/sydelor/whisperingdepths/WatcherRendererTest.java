/*
 * Renders watchers through the shared test loader's dispatcher and checks the recorded lines: a
 * cutout model pass, an eyes pass and a shadow. The model's pose follows the watcher's state. Each
 * draw call uses a fresh recording buffer, so it returns only the lines of that one render, in
 * drawing order.
 */
package com.sydelor.whisperingdepths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.sydelor.whisperingdepths.entity.WatcherEntity;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WatcherRendererTest {
    @TempDir
    Path dir;

    @Test
    void theRegisteredRendererDrawsTheWatcherAnimatedWithItsEyesAndShadow() {
        TestWorld world = new TestWorld(dir, false);
        WatcherEntity hiding = world.watcher(10.5D, 65.0D, 0.5D);
        hiding.setTreeStalkerAppearance(400);
        String model = "geometry.watcher (6 bones, 6 cubes) posed by look_from_the_tree (once), light ";
        // The cutout pass carries the light 0 passed to render, while the eyes pass carries a
        // fixed value of its own. Both passes share the overlay constant and the 1.85 scale, and
        // the dispatcher adds the shadow line last.
        assertEquals(List.of(
                "entity_cutout_no_cull(whispering_depths:textures/entity/watcher.png): " + model + "0, overlay 655360, scale 1.85",
                "eyes(whispering_depths:textures/entity/watcher_eyes.png): " + model + "15728880, overlay 655360, scale 1.85",
                "shadow: radius 0.45"), draw(hiding));

        WatcherEntity walking = world.watcher(-10.5D, 65.0D, 0.5D);
        // With 0.2, 0, 0 passed here, the first line must name the looping run pose. After all
        // zeros it must name the looping idle pose.
        walking.m_20334_(0.2D, 0.0D, 0.0D);
        assertTrue(draw(walking).get(0).contains("posed by run (looping)"));
        walking.m_20334_(0.0D, 0.0D, 0.0D);
        assertTrue(draw(walking).get(0).contains("posed by idle (looping)"));
    }

    private static List<String> draw(WatcherEntity watcher) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        TestWorld.LOADER.entityRenderDispatcher.render(watcher, 0.0F, new PoseStack(), buffers, 0);
        return buffers.drawn;
    }
}
