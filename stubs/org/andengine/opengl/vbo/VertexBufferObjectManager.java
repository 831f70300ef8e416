// Stand-in for org.andengine.opengl.vbo.VertexBufferObjectManager (AndEngine game engine, not served; a plain stand-in that draws nothing): would hold the vertex buffers of the sprites.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
