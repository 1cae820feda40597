/*
 * Empty serializable token that addJob queues to request a config update.
 */
package com.WelreNex.mopub.sdk;

import java.io.Serializable;

public final class ConfigUpdateResult implements Serializable {
    private static final long serialVersionUID = 4759403049936792257L;
}
