package model;

/**
 * The summary a DoneListener is given; nothing reads its content.
 */
public class Summary {
}
