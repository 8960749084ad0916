package inject;

public interface InternalProvider extends c3.a_2 {
}
