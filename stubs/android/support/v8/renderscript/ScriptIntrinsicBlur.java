// Stand-in for the support library's android.support.v8.renderscript.ScriptIntrinsicBlur: hands on to android.renderscript.ScriptIntrinsicBlur.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

    final android.renderscript.ScriptIntrinsicBlur script;

    ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur script) {
        this.script = script;
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur.create(rs.rs, element.element));
    }

    public void setRadius(float radius) {
        script.setRadius(radius);
    }

    public void setInput(Allocation input) {
        script.setInput(input.allocation);
    }

    public void forEach(Allocation output) {
        script.forEach(output.allocation);
    }

    public void destroy() {
        script.destroy();
    }
}
