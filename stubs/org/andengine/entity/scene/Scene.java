// Stand-in for org.andengine.entity.scene.Scene (AndEngine game engine, not served; a plain stand-in that draws nothing): the root entity, with its background, update handlers and touch areas; it is never drawn, so no touch reaches it.
package org.andengine.entity.scene;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;

import java.util.ArrayList;
import java.util.List;

public class Scene extends Entity {

    final List<IUpdateHandler> updateHandlers = new ArrayList<>();
    final List<Sprite> touchAreas = new ArrayList<>();
    SpriteBackground background;

    public void registerUpdateHandler(IUpdateHandler handler) {
        updateHandlers.add(handler);
    }

    public void setBackground(SpriteBackground background) {
        this.background = background;
    }

    public void registerTouchArea(Sprite area) {
        touchAreas.add(area);
    }

    @Override
    public void dispose() {
        super.dispose();
        updateHandlers.clear();
        touchAreas.clear();
        background = null;
    }
}
