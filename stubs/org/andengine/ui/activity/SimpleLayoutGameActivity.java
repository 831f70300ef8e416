// Stand-in for org.andengine.ui.activity.SimpleLayoutGameActivity (AndEngine game engine, not served; a plain stand-in that draws nothing): an activity with its own layout that runs the game's lifecycle (resources, scene, created, resumed, paused, destroyed) around an engine that renders nothing.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class SimpleLayoutGameActivity extends Activity {

    protected Engine mEngine;
    boolean gameCreated;

    /**
     * The layout of the activity.
     */
    protected abstract int getLayoutID();

    /**
     * The id of the view in the layout that the engine would render into.
     */
    protected abstract int getRenderSurfaceViewID();

    public abstract EngineOptions onCreateEngineOptions();

    public abstract void onCreateResources();

    public abstract Scene onCreateScene();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEngine = new Engine(onCreateEngineOptions());
        onSetContentView();
    }

    protected void onSetContentView() {
        setContentView(getLayoutID());
    }

    /**
     * The game is made when the activity first resumes, as it would be once its surface exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!gameCreated) {
            gameCreated = true;
            onCreateResources();
            mEngine.setScene(onCreateScene());
            onGameCreated();
        }
        onResumeGame();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gameCreated) {
            onPauseGame();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gameCreated) {
            onGameDestroyed();
        }
    }

    public void onGameCreated() {
    }

    public void onGameDestroyed() {
    }

    public void onResumeGame() {
    }

    public void onPauseGame() {
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }

    /**
     * Would send accelerometer readings to the listener; the stand-in engine reads no sensor.
     */
    public boolean enableAccelerationSensor(IAccelerationListener listener) {
        return false;
    }

    public boolean disableAccelerationSensor() {
        return false;
    }
}
