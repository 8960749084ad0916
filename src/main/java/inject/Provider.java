package inject;

public interface Provider extends InternalProvider {
}
