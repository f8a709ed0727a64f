/*
 * Contract for one blocking call whose result comes back as an HttpResponse.
 */
package network;

public interface HttpRequest {
    HttpResponse execute() throws Throwable;
}
