package VelvaLix;

public class EmptyStub {
}
