package model;

/** A result from the game server, passed on to the game as it comes. */
public class SimpleResponse extends response.Result<Object> {
}
