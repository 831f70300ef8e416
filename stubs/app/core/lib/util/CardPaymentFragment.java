// Stand-in for the physics-editor shape library of the AndEngine game engine (an engine extension, not served; a plain stand-in): it reads no shapes and, like the PhysicsWorld stand-in, makes no bodies.
package app.core.lib.util;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class CardPaymentFragment {

    public void loadShapes(Context context, String assetPath, float scale) {
    }

    /** No Box2D world runs here, so no body is made. */
    public Body createBody(String name, Sprite sprite, PhysicsWorld physicsWorld) {
        return null;
    }
}
