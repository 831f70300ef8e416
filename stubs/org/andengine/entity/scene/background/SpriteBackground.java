// Stand-in for org.andengine.entity.scene.background.SpriteBackground (AndEngine game engine, not served; a plain stand-in that draws nothing): a sprite behind the scene.
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

public class SpriteBackground {

    final Sprite sprite;

    public SpriteBackground(Sprite sprite) {
        this.sprite = sprite;
    }
}
