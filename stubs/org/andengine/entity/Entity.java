// Stand-in for org.andengine.entity.Entity (AndEngine game engine, not served; a plain stand-in that draws nothing): a node of the scene with its place, scale and children.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

public class Entity {

    final List<Entity> children = new ArrayList<>();
    Entity parent;
    float x;
    float y;
    float scale = 1;

    public void attachChild(Entity child) {
        child.parent = this;
        children.add(child);
    }

    public boolean detachChild(Entity child) {
        if (!children.remove(child)) {
            return false;
        }
        child.parent = null;
        return true;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Lets go of the children.
     */
    public void dispose() {
        for (Entity child : children) {
            child.parent = null;
        }
        children.clear();
    }
}
