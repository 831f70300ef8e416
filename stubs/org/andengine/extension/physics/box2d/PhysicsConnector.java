// Stand-in for org.andengine.extension.physics.box2d.PhysicsConnector (AndEngine's Box2D physics extension, not served; a plain stand-in over the served gdx-box2d types that runs no simulation): ties a sprite to the body that would move it.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.sprite.Sprite;

public class PhysicsConnector {

    final Sprite sprite;
    final Body body;
    final boolean updatePosition;
    final boolean updateRotation;

    public PhysicsConnector(Sprite sprite, Body body, boolean updatePosition, boolean updateRotation) {
        this.sprite = sprite;
        this.body = body;
        this.updatePosition = updatePosition;
        this.updateRotation = updateRotation;
    }
}
