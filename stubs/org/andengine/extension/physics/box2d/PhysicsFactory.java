// Stand-in for org.andengine.extension.physics.box2d.PhysicsFactory (AndEngine's Box2D physics extension, not served; a plain stand-in over the served gdx-box2d types that runs no simulation): makes fixture definitions; bodies cannot be made without a Box2D world.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.sprite.Sprite;

public class PhysicsFactory {

    public static FixtureDef createFixtureDef(float density, float elasticity, float friction) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = density;
        fixtureDef.restitution = elasticity;
        fixtureDef.friction = friction;
        return fixtureDef;
    }

    /**
     * A circle body around the sprite: null, as the stand-in world makes no bodies.
     */
    public static Body createCircleBody(PhysicsWorld physicsWorld, Sprite sprite, BodyDef.BodyType bodyType, FixtureDef fixtureDef) {
        return null;
    }
}
