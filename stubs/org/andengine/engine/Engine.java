// Stand-in for org.andengine.engine.Engine (AndEngine game engine, not served; a plain stand-in that draws nothing): holds the scene, the update handlers and the texture manager, and runs no frames.
package org.andengine.engine;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;
import java.util.List;

public class Engine {

    final EngineOptions engineOptions;
    final TextureManager textureManager = new TextureManager();
    final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();
    final List<IUpdateHandler> updateHandlers = new ArrayList<>();
    Scene scene;

    public Engine(EngineOptions engineOptions) {
        this.engineOptions = engineOptions;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return vertexBufferObjectManager;
    }

    public void registerUpdateHandler(IUpdateHandler handler) {
        updateHandlers.add(handler);
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }
}
