// Stand-in for org.andengine.extension.physics.box2d.PhysicsWorld (AndEngine's Box2D physics extension, not served; a plain stand-in over the served gdx-box2d types that runs no simulation): holds gravity and connectors, but has no Box2D world, so it holds no bodies and never steps.
package org.andengine.extension.physics.box2d;

import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.engine.handler.IUpdateHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PhysicsWorld implements IUpdateHandler {

    final Vector2 gravity;
    final boolean allowSleep;
    final List<PhysicsConnector> connectors = new ArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper());

    public PhysicsWorld(Vector2 gravity, boolean allowSleep) {
        this.gravity = new Vector2(gravity);
        this.allowSleep = allowSleep;
    }

    public void setGravity(Vector2 gravity) {
        this.gravity.set(gravity);
    }

    public void registerPhysicsConnector(PhysicsConnector connector) {
        connectors.add(connector);
    }

    public boolean unregisterPhysicsConnector(PhysicsConnector connector) {
        return connectors.remove(connector);
    }

    /**
     * The bodies in the world: none, as there is no Box2D world to hold them.
     */
    public Iterator<Body> getBodies() {
        return Collections.<Body>emptyList().iterator();
    }

    /**
     * True while a step runs; no step ever runs.
     */
    public boolean isLocked() {
        return false;
    }

    public void destroyBody(Body body) {
    }

    /**
     * Runs the task on the main thread, where the engine's update would have run it.
     */
    public void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }
}
