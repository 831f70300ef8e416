// Stand-in for the texture-pack parse error of the AndEngine game engine (an engine extension, not served).
package com.valretia.zippie.utils.zippie.exception;

public class TexturePackParseException extends Exception {

    public TexturePackParseException(String message) {
        super(message);
    }
}
