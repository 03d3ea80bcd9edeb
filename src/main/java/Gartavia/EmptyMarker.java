package Gartavia;

public class EmptyMarker {
}
