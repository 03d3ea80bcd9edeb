package network;

/**
 * A request of the HTTP layer; ServerEndpoint is the one the code makes.
 */
public abstract class Request {
}
