// Stand-in for the support library's android.support.v8.renderscript.Element: hands on to android.renderscript.Element.
package android.support.v8.renderscript;

public class Element {

    final android.renderscript.Element element;

    Element(android.renderscript.Element element) {
        this.element = element;
    }

    public static Element U8_4(RenderScript rs) {
        return new Element(android.renderscript.Element.U8_4(rs.rs));
    }
}
