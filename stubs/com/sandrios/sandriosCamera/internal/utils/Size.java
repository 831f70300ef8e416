// Stand-in for sandrios camera's com.sandrios.sandriosCamera.internal.utils.Size (camera, not served): a width and a height.
package com.sandrios.sandriosCamera.internal.utils;

public class Size {

    final int width;
    final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
