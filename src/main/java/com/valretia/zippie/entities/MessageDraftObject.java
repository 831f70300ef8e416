package com.valretia.zippie.entities;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Unsent message texts by conversation, keyed by the local part of the peer's id. It is kept
 * serialized in the saved settings.
 */
public class MessageDraftObject implements Serializable {

    public static final long serialVersionUID = 1L;

    public HashMap<String, String> map = new HashMap<>();

    public HashMap<String, String> getMap() {
        return map;
    }
}
