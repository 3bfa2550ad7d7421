/*
 * Declares read access to an envelope's params field and whether it is present.
 */
package app.config.params;

import d.e.c.a.t0.a.z0;

public interface ParamsEnvelopeOrBuilder extends z0 {
    EnvelopeParams getParams();

    boolean hasParams();
}
