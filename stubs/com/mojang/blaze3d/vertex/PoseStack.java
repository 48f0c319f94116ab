// Stand-in for Minecraft's PoseStack: keeps only the scale of each pose, so a drawing can say how large it was.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[] {1.0F, 1.0F, 1.0F});
    }

    public void m_85836_() {
        poses.push(poses.peek().clone());
    }

    public void m_85841_(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[0] *= x;
        pose[1] *= y;
        pose[2] *= z;
    }

    public void m_85849_() {
        poses.pop();
    }

    public String scale() {
        float[] pose = poses.peek();
        return pose[0] == pose[1] && pose[1] == pose[2] ? String.valueOf(pose[0]) : pose[0] + " x " + pose[1] + " x " + pose[2];
    }
}
