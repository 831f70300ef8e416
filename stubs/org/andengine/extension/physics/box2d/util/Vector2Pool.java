// Stand-in for org.andengine.extension.physics.box2d.util.Vector2Pool (AndEngine's Box2D physics extension, not served; a plain stand-in over the served gdx-box2d types that runs no simulation): a pool of gdx vectors for short use.
package org.andengine.extension.physics.box2d.util;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayDeque;

public class Vector2Pool {

    static final ArrayDeque<Vector2> POOL = new ArrayDeque<>();

    public static synchronized Vector2 obtain(float x, float y) {
        Vector2 vector = POOL.poll();
        return vector == null ? new Vector2(x, y) : vector.set(x, y);
    }

    public static synchronized void recycle(Vector2 vector) {
        POOL.push(vector);
    }
}
