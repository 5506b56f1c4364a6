/*
 * A JAX-RPC holder for an array of TransformSpec, so a service call can hand back a replacement
 * array.
 */
package samurai.ws.axis.transform.holders;

import javax.xml.rpc.holders.Holder;

public final class TransformArrayHolder implements Holder {
    public samurai.ws.axis.transform.TransformSpec[] value;

    public TransformArrayHolder() {
    }

    public TransformArrayHolder(samurai.ws.axis.transform.TransformSpec[] value) {
        this.value = value;
    }
}
