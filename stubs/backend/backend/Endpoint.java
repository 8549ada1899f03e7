// Stand-in backend: one named endpoint of /api/mobapp/v1/<name>; returns the Map that is written back as JSON.
package backend;

public interface Endpoint {
    Object handle(Request r) throws Exception;
}
