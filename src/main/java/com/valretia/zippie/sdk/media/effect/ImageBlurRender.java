/*
 * Renders a bitmap through an OpenGL ES 2 pipeline, optionally passing it through one Android
 * media effect first. onSurfaceCreated builds the effect context, a pass-through shader program
 * and two textures. Each onDrawFrame uploads the current bitmap into the first texture, lets
 * createEffect pick an effect from mCurrentEffect and apply it into the second, and draws
 * whichever texture holds the result as a full-viewport quad. updateImageFilter and mCurrentEffect
 * may change between frames. release frees the effect context and needs its GL context still
 * current, as PixelBuffer.cleanBuffer arranges.
 */
package com.valretia.zippie.sdk.media.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the source picture with one of the photo effects of ImageBlurConstant applied:
 * mCurrentEffect is the index into its list of names, 0 meaning none.
 */
public class ImageBlurRender implements GLSurfaceView.Renderer {

    /**
     * Positions pass straight through in clip space, so the quad's corners at plus and minus one
     * fill the viewport exactly.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 a_position;\n"
                    + "attribute vec2 a_texcoord;\n"
                    + "varying vec2 v_texcoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = a_position;\n"
                    + "  v_texcoord = a_texcoord;\n"
                    + "}\n";

    /**
     * Samples the bound texture with no colour change; all effect work happens earlier, in the
     * media effect.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D tex_sampler;\n"
                    + "varying vec2 v_texcoord;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(tex_sampler, v_texcoord);\n"
                    + "}\n";

    /**
     * Four corners in the order GL_TRIANGLE_STRIP needs: bottom-left, bottom-right, top-left,
     * top-right.
     */
    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Paired with POSITIONS corner by corner. GLUtils.texImage2D puts the bitmap's top row at t =
     * 0, so the bottom screen corners take t = 1 to keep the picture upright rather than mirrored
     * top to bottom.
     */
    private static final float[] TEXTURE_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    public final Context context;
    public Bitmap source;
    /**
     * Read on every frame, so a new value shows on the next draw; any value outside 1 to 23 draws
     * the source unchanged.
     */
    public int mCurrentEffect;

    /**
     * Index 0 holds the uploaded source and index 1 the effect's output; both are generated in
     * onSurfaceCreated.
     */
    public int[] textures = new int[2];
    public int program;
    public int width;
    public int height;
    public EffectContext effectContext;

    public ImageBlurRender(Context context) {
        this.context = context;
    }

    public void updateImageFilter(Bitmap bitmap) {
        this.source = bitmap;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Needs a GL context current on this thread; createEffect takes its factory from this
        // context.
        effectContext = EffectContext.createWithCurrentGlContext();
        program = createProgram();
        // In ES 2 a texture whose sides are not powers of two is only usable with clamp-to-edge
        // wrapping and a non-mipmap filter, which these settings give, so a bitmap of any size can
        // be uploaded.
        GLES20.glGenTextures(2, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Kept for callers only. Drawing uses the viewport set below, so the quad stretches the
        // picture over the whole surface whatever the source size.
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Until a live bitmap is set, the method returns before anything else, the clear included.
        if (source == null || source.isRecycled()) {
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // The source is uploaded again on every frame, so changes made to the same bitmap object
        // also show.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, source, 0);
        int shown = textures[0];
        // A fresh effect is created and released on each frame. apply writes its result into
        // textures[1] at the source's pixel size, and shown switches to that texture.
        Effect effect = createEffect(mCurrentEffect);
        if (effect != null) {
            effect.apply(textures[0], source.getWidth(), source.getHeight(), textures[1]);
            effect.release();
            shown = textures[1];
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "a_position");
        int texcoord = GLES20.glGetAttribLocation(program, "a_texcoord");
        // Vertex data comes from direct client-side buffers built anew on each draw; stride 0
        // means tightly packed pairs of floats.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, buffer(POSITIONS));
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(texcoord, 2, GLES20.GL_FLOAT, false, 0, buffer(TEXTURE_COORDS));
        GLES20.glEnableVertexAttribArray(texcoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, shown);
        // Sampler unit 0 matches the GL_TEXTURE0 activated above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "tex_sampler"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * The effect for an index of ImageBlurConstant.getEffectName(); none for 0 or an unknown one.
     */
    public Effect createEffect(int index) {
        // Reads effectContext, so onSurfaceCreated must have run and release must not have. The
        // caller owns the returned effect and must release it.
        EffectFactory factory = effectContext.getFactory();
        Effect effect;
        // Parameters are fixed per index. For example, 10 gives a flip with vertical set, 11 the
        // same effect with horizontal set, and 17 a rotation with angle 180.
        switch (index) {
            case 1:
                effect = factory.createEffect(EffectFactory.EFFECT_AUTOFIX);
                effect.setParameter("scale", 0.5f);
                return effect;
            case 2:
                effect = factory.createEffect(EffectFactory.EFFECT_BLACKWHITE);
                effect.setParameter("black", .1f);
                effect.setParameter("white", .7f);
                return effect;
            case 3:
                effect = factory.createEffect(EffectFactory.EFFECT_BRIGHTNESS);
                effect.setParameter("brightness", 2.0f);
                return effect;
            case 4:
                effect = factory.createEffect(EffectFactory.EFFECT_CONTRAST);
                effect.setParameter("contrast", 1.4f);
                return effect;
            case 5:
                return factory.createEffect(EffectFactory.EFFECT_CROSSPROCESS);
            case 6:
                return factory.createEffect(EffectFactory.EFFECT_DOCUMENTARY);
            case 7:
                effect = factory.createEffect(EffectFactory.EFFECT_DUOTONE);
                effect.setParameter("first_color", Color.YELLOW);
                effect.setParameter("second_color", Color.DKGRAY);
                return effect;
            case 8:
                effect = factory.createEffect(EffectFactory.EFFECT_FILLLIGHT);
                effect.setParameter("strength", .8f);
                return effect;
            case 9:
                effect = factory.createEffect(EffectFactory.EFFECT_FISHEYE);
                effect.setParameter("scale", .5f);
                return effect;
            case 10:
                effect = factory.createEffect(EffectFactory.EFFECT_FLIP);
                effect.setParameter("vertical", true);
                return effect;
            case 11:
                effect = factory.createEffect(EffectFactory.EFFECT_FLIP);
                effect.setParameter("horizontal", true);
                return effect;
            case 12:
                effect = factory.createEffect(EffectFactory.EFFECT_GRAIN);
                effect.setParameter("strength", 1.0f);
                return effect;
            case 13:
                return factory.createEffect(EffectFactory.EFFECT_GRAYSCALE);
            case 14:
                return factory.createEffect(EffectFactory.EFFECT_LOMOISH);
            case 15:
                return factory.createEffect(EffectFactory.EFFECT_NEGATIVE);
            case 16:
                return factory.createEffect(EffectFactory.EFFECT_POSTERIZE);
            case 17:
                effect = factory.createEffect(EffectFactory.EFFECT_ROTATE);
                effect.setParameter("angle", 180);
                return effect;
            case 18:
                effect = factory.createEffect(EffectFactory.EFFECT_SATURATE);
                effect.setParameter("scale", .5f);
                return effect;
            case 19:
                return factory.createEffect(EffectFactory.EFFECT_SEPIA);
            case 20:
                return factory.createEffect(EffectFactory.EFFECT_SHARPEN);
            case 21:
                effect = factory.createEffect(EffectFactory.EFFECT_TEMPERATURE);
                effect.setParameter("scale", .9f);
                return effect;
            case 22:
                effect = factory.createEffect(EffectFactory.EFFECT_TINT);
                effect.setParameter("tint", Color.MAGENTA);
                return effect;
            case 23:
                effect = factory.createEffect(EffectFactory.EFFECT_VIGNETTE);
                effect.setParameter("scale", .5f);
                return effect;
            default:
                return null;
        }
    }

    public void release() {
        if (effectContext != null) {
            effectContext.release();
            effectContext = null;
        }
    }

    /**
     * Four bytes per float in native byte order, because GL reads this memory directly; the eight
     * coordinates take 32 bytes. The position is reset to 0 so GL reads from the first value.
     */
    private static FloatBuffer buffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Links the two shaders into the program that onDrawFrame uses; it must run on the thread that
     * holds the current GL context.
     */
    private static int createProgram() {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
