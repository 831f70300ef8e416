package backend;

/** One area of the stand-in back end: it adds its routes to the router and keeps its own state. */
public interface Area {
    void routes(Router router);
}
