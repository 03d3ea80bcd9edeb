package model;

/** The game's config from the game server, passed on to the game as it comes. */
public class ConfigResponse extends response.Result<Object> {
}
