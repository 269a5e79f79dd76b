/* A game role's details (the role map LogModel reports) for the CPS SDK and the channel. */
package com.norteria.sdkpubliclib.cps;

import java.util.HashMap;

public class RoleParameter {
    private final HashMap<String, String> params;

    /**
     * Private, so create is the only way to build one.
     */
    private RoleParameter(HashMap<String, String> params) {
        this.params = params;
    }

    /**
     * Keeps the caller's map itself rather than a copy, so later changes to that map show through.
     */
    public static RoleParameter create(HashMap<String, String> params) {
        return new RoleParameter(params);
    }
}
