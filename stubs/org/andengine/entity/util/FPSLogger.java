// Stand-in for org.andengine.entity.util.FPSLogger (AndEngine game engine, not served; a plain stand-in that draws nothing): would log the frame rate; no frame is drawn.
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {
}
