/*
 * Generic response listener that adds nothing to SimpleResponseListener.
 */
package net.rentarex;

import app.net.volley.SimpleResponseListener;

public class GenericRequest<T> extends SimpleResponseListener<T> {

}
