// Stand-in for the game's pose stack: one JOML matrix that the render steps transform.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Axis;

import org.joml.Matrix4f;

public class PoseStack {
    public final Matrix4f pose = new Matrix4f();
    public void translate(double x, double y, double z) { pose.translate((float) x, (float) y, (float) z); }
    public void rotateDegrees(Axis axis, float degrees) { pose.rotate(axis.rotationDegrees(degrees)); }
}
