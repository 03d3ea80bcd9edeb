package eidU5ni_qcat;

/**
 * A request of the HTTP layer; CalteLio.ServerEndpoint is the one the code makes.
 */
public abstract class Request {
}
