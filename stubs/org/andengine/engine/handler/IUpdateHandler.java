// Stand-in for org.andengine.engine.handler.IUpdateHandler (AndEngine game engine, not served; a plain stand-in that draws nothing): a handler the engine would update each frame.
package org.andengine.engine.handler;

public interface IUpdateHandler {
}
